/*
 * Stand-in for Twitter Kit's TwitterLoginButton: a click completes the login on the spot, without
 * network, for one local account (a TwitterSession with a token made up per login) and hands it
 * to the callback on the main looper; then the app's own click listener runs, as with the real
 * button. There is no activity result to forward.
 */
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.UUID;

public class TwitterLoginButton extends Button {

    private static final String LOG_TAG = "TwitterLoginButton";

    private static final long LOCAL_USER_ID = 1000001L;
    private static final String LOCAL_USER_NAME = "local_twitter_user";

    private Callback<TwitterSession> mCallback;
    private OnClickListener mOnClickListener;

    public TwitterLoginButton(Context context) {
        this(context, null);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                logIn();
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(view);
                }
            }
        });
    }

    public void setCallback(Callback<TwitterSession> callback) {
        mCallback = callback;
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void logIn() {
        final Callback<TwitterSession> callback = mCallback;
        if (callback == null) {
            Log.e(LOG_TAG, "Callback must not be null, did you call setCallback?");
            return;
        }
        TwitterAuthToken authToken = new TwitterAuthToken("tw-" + UUID.randomUUID(), "tws-" + UUID.randomUUID());
        final TwitterSession session = new TwitterSession(authToken, LOCAL_USER_ID, LOCAL_USER_NAME);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.success(new Result<>(session));
            }
        });
    }
}
