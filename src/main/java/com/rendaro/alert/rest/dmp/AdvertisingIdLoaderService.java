package com.rendaro.alert.rest.dmp;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.rendaro.alert.rest.VolleyRequestManager;
import com.rendaro.alert.storage.PreferencesWrapper;

/**
 * Started at start-up while no advertising id is stored: asks Google's advertising-id client for
 * the id (a blocking call, hence the worker thread), stores it and sends the start-up DMP request.
 */
public class AdvertisingIdLoaderService extends IntentService {

    private static final String LOG_TAG = AdvertisingIdLoaderService.class.getSimpleName();

    public AdvertisingIdLoaderService() {
        super(LOG_TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String advertisingId;
        try {
            advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext()).getId();
        } catch (Exception e) {
            // No Play services, or it failed: the next start tries again.
            Log.w(LOG_TAG, "No advertising id", e);
            return;
        }
        if (advertisingId == null) {
            return;
        }
        PreferencesWrapper.getInstance(getApplicationContext()).setAdvertisingId(advertisingId);
        VolleyRequestManager.getSharedInstance(getApplicationContext())
                .addToRequestQueue(new DMPRequest(getApplicationContext(), null));
    }
}
