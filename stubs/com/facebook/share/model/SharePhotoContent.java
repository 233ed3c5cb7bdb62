/*
 * Stand-in for the Facebook SDK's SharePhotoContent: the pictures to share.
 */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent {

    private final List<SharePhoto> mPhotos;

    private SharePhotoContent(Builder builder) {
        mPhotos = new ArrayList<>(builder.mPhotos);
    }

    public List<SharePhoto> getPhotos() {
        // This returns the list itself, which can be changed, where the SDK's list is
        // unmodifiable.
        return mPhotos;
    }

    public static class Builder {

        private final List<SharePhoto> mPhotos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            if (photo != null) {
                mPhotos.add(photo);
            }
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(this);
        }
    }
}
