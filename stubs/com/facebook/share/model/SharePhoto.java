/*
 * Stand-in for the Facebook SDK's SharePhoto: one picture to share.
 */
package com.facebook.share.model;

import android.graphics.Bitmap;

/**
 * Bitmap only; the SDK's photo also accepts an image URL.
 */
public final class SharePhoto {

    private final Bitmap mBitmap;

    private SharePhoto(Builder builder) {
        mBitmap = builder.mBitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public static class Builder {

        private Bitmap mBitmap;

        public Builder setBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
