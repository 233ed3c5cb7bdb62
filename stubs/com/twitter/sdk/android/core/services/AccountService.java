/*
 * Stand-in for Twitter Kit's AccountService: verifyCredentials answers at once, without network,
 * with the local account of the session (name and avatar URL), on the main looper.
 */
package com.twitter.sdk.android.core.services;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

public class AccountService {

    private static final String LOCAL_USER_NAME = "Local Twitter User";
    private static final String LOCAL_USER_AVATAR = "http://localhost/avatars/twitter_local_user.png";

    private final TwitterSession mSession;

    public AccountService(TwitterSession session) {
        mSession = session;
    }

    public void verifyCredentials(Boolean includeEntities, Boolean skipStatus, final Callback<User> callback) {
        final User user = new User(mSession.getUserId(), LOCAL_USER_NAME, mSession.getUserName(), LOCAL_USER_AVATAR);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.success(new Result<>(user));
            }
        });
    }
}
