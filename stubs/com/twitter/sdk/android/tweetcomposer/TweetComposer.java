/*
 * Stand-in for Twitter Kit's TweetComposer: the tweet's text and image go to an ACTION_SEND
 * intent instead of the Twitter app.
 */
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class TweetComposer {

    private static final String LOG_TAG = "TweetComposer";

    public static class Builder {

        private final Context mContext;
        private String mText;
        private Uri mImageUri;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder text(String text) {
            mText = text;
            return this;
        }

        public Builder image(Uri imageUri) {
            mImageUri = imageUri;
            return this;
        }

        /**
         * When no app takes ACTION_SEND, the tweet is only logged and dropped here; Twitter Kit's
         * composer instead opens the Twitter app or else the web composer in a browser.
         */
        public void show() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (mText != null) {
                intent.putExtra(Intent.EXTRA_TEXT, mText);
            }
            if (mImageUri != null) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, mImageUri);
            } else {
                intent.setType("text/plain");
            }
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e(LOG_TAG, "show: no app takes ACTION_SEND", e);
            }
        }
    }
}
