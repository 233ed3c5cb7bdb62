/*
 * Stand-in for the AppsFlyer attribution SDK (com.appsflyer.AppsFlyerLib): tracking calls and
 * settings go to the Android log instead of the AppsFlyer servers.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {

    private static final String LOG_TAG = "AppsFlyerLib";

    private static final AppsFlyerLib sInstance = new AppsFlyerLib();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return sInstance;
    }

    /**
     * The older static API.
     */
    public static void sendTracking(Context context) {
        Log.i(LOG_TAG, "sendTracking");
    }

    public void startTracking(Application application, String devKey) {
        Log.i(LOG_TAG, "startTracking");
    }

    public void setCurrencyCode(String currencyCode) {
        Log.i(LOG_TAG, "setCurrencyCode: " + currencyCode);
    }

    public void setUseHTTPFalback(boolean useHttpFallback) {
        Log.i(LOG_TAG, "setUseHTTPFalback: " + useHttpFallback);
    }

    /**
     * An in-app event, such as the lock screen's dismiss.
     */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(LOG_TAG, "trackEvent: " + eventName + " " + eventValues);
    }
}
