/*
 * Stand-in for Urban Airship's PlayServicesUtils: reports whether the Play Store app is
 * installed; there is no Play services error to resolve, so handling one only logs.
 */
package com.urbanairship.google;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class PlayServicesUtils {

    private static final String LOG_TAG = "PlayServicesUtils";

    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    public static boolean isGooglePlayStoreAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PLAY_STORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void handleAnyPlayServicesError(Activity activity) {
        Log.i(LOG_TAG, "handleAnyPlayServicesError: nothing to resolve");
    }
}
