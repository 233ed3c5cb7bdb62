/*
 * Stand-in for the Facebook SDK's Profile: the name and picture of the logged-in account, set by
 * the stand-in's LoginManager.
 */
package com.facebook;

import android.net.Uri;

public class Profile {

    private static Profile sCurrentProfile;

    private final String mName;
    private final String mPictureUrl;

    public Profile(String name, String pictureUrl) {
        mName = name;
        mPictureUrl = pictureUrl;
    }

    public static Profile getCurrentProfile() {
        return sCurrentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        sCurrentProfile = profile;
    }

    public String getName() {
        return mName;
    }

    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse(mPictureUrl).buildUpon()
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height))
                .build();
    }
}
