/*
 * Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent): events go to the
 * Android log instead of the Flurry servers.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {

    private static final String LOG_TAG = "FlurryAgent";

    public static void init(Context context, String apiKey) {
        Log.i(LOG_TAG, "init");
    }

    public static void logEvent(String eventId) {
        Log.i(LOG_TAG, "logEvent: " + eventId);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(LOG_TAG, "logEvent: " + eventId + " " + parameters);
    }
}
