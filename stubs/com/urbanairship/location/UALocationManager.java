/*
 * Stand-in for Urban Airship's UALocationManager: a single location request is only logged.
 */
package com.urbanairship.location;

import android.util.Log;

public class UALocationManager {

    private static final String LOG_TAG = "UALocationManager";

    public void requestSingleLocation() {
        Log.i(LOG_TAG, "requestSingleLocation");
    }
}
