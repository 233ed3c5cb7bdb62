/*
 * Stand-in for Google+ sign-in's Person: the display name and avatar of the signed-in account.
 */
package com.google.android.gms.plus.model.people;

public class Person {

    private final String mDisplayName;
    private final Image mImage;

    public Person(String displayName, Image image) {
        mDisplayName = displayName;
        mImage = image;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public Image getImage() {
        return mImage;
    }

    public static class Image {

        private final String mUrl;

        public Image(String url) {
            mUrl = url;
        }

        public String getUrl() {
            return mUrl;
        }
    }
}
