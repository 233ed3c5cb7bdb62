/*
 * Stand-in for Urban Airship's UAirship: takeOff makes the shared instance at once and hands it
 * to the OnReadyCallback; no registration with the Urban Airship servers. Each takeOff starts
 * afresh (under Robolectric every test creates its own Application); the push flags are kept in
 * the PushManager's preferences.
 */
package com.urbanairship;

import android.app.Application;
import android.util.Log;

import com.urbanairship.location.UALocationManager;
import com.urbanairship.push.PushManager;

public class UAirship {

    private static final String LOG_TAG = "UAirship";

    private static UAirship sShared;

    private final PushManager mPushManager;
    private final UALocationManager mLocationManager = new UALocationManager();

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private UAirship(Application application) {
        mPushManager = new PushManager(application);
    }

    public static void takeOff(Application application, AirshipConfigOptions options, OnReadyCallback readyCallback) {
        Log.i(LOG_TAG, "takeOff: inProduction " + options.inProduction);
        sShared = new UAirship(application);
        if (readyCallback != null) {
            readyCallback.onAirshipReady(sShared);
        }
    }

    public static UAirship shared() {
        if (sShared == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return sShared;
    }

    public PushManager getPushManager() {
        return mPushManager;
    }

    public UALocationManager getLocationManager() {
        return mLocationManager;
    }
}
