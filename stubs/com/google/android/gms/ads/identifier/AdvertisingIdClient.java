/*
 * Stand-in for Google Play services' advertising-id client
 * (com.google.android.gms.ads.identifier.AdvertisingIdClient): the id is made once per install
 * and kept in a private SharedPreferences file; ad tracking is never limited. No network.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

/**
 * Unlike Play services, which refuses this call on the main thread, this stub runs on any thread
 * and throws none of its declared exceptions; the lock keeps two first calls from storing
 * different ids.
 */
public class AdvertisingIdClient {

    private static final String PREFERENCES_NAME = "com.google.android.gms.ads.identifier.stand_in";
    private static final String KEY_ADVERTISING_ID = "advertising_id";

    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        synchronized (AdvertisingIdClient.class) {
            String id = preferences.getString(KEY_ADVERTISING_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                preferences.edit().putString(KEY_ADVERTISING_ID, id).commit();
            }
            return new Info(id, false);
        }
    }

    public static final class Info {

        private final String mId;
        private final boolean mLimitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            mId = id;
            mLimitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return mId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return mLimitAdTrackingEnabled;
        }
    }
}
