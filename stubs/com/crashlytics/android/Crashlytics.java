/*
 * Stand-in for the Crashlytics SDK (com.crashlytics.android.Crashlytics): a Fabric kit whose
 * reports go to the Android log instead of the Crashlytics servers.
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String LOG_TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(LOG_TAG, "logException", throwable);
    }

    public static void log(String message) {
        Log.i(LOG_TAG, message);
    }
}
