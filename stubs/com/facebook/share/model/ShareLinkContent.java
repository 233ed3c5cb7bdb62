/*
 * Stand-in for the Facebook SDK's ShareLinkContent: a link to share.
 */
package com.facebook.share.model;

import android.net.Uri;

/**
 * Only the URL is kept; the SDK's class holds more.
 */
public final class ShareLinkContent extends ShareContent {

    private final Uri mContentUrl;

    private ShareLinkContent(Builder builder) {
        mContentUrl = builder.mContentUrl;
    }

    public Uri getContentUrl() {
        return mContentUrl;
    }

    public static class Builder {

        private Uri mContentUrl;

        public Builder setContentUrl(Uri contentUrl) {
            mContentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
