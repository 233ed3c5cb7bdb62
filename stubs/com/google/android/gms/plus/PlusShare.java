/*
 * Stand-in for Google+ sharing (com.google.android.gms.plus.PlusShare): the builder makes a plain
 * ACTION_SEND intent from the text, link and stream it is given.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Unlike Google+ sharing, the intent names no target app, so any app that takes ACTION_SEND can
 * receive it; the link is joined to the text on a new line.
 */
public class PlusShare {

    public static class Builder {

        private String mType = "text/plain";
        private CharSequence mText;
        private Uri mContentUrl;
        private Uri mStream;

        /**
         * The context is ignored.
         */
        public Builder(Context context) {
        }

        public Builder setType(String mimeType) {
            mType = mimeType;
            return this;
        }

        public Builder setText(CharSequence text) {
            mText = text;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            mContentUrl = contentUrl;
            return this;
        }

        public Builder setStream(Uri stream) {
            mStream = stream;
            return this;
        }

        public Intent getIntent() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(mType);
            StringBuilder text = new StringBuilder();
            if (mText != null) {
                text.append(mText);
            }
            if (mContentUrl != null) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(mContentUrl);
            }
            if (text.length() > 0) {
                intent.putExtra(Intent.EXTRA_TEXT, text.toString());
            }
            if (mStream != null) {
                intent.putExtra(Intent.EXTRA_STREAM, mStream);
            }
            return intent;
        }
    }
}
