/*
 * On any broadcast it receives, asks the application's shared data manager to run its time-zone
 * update, skipping the call when the stored alarm list is empty.
 */
package com.rendaro.alert.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rendaro.alert.storage.RedBullAlertApplication;

public class TimeZoneChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (RedBullAlertApplication.sDataManager.getAlarms().size() > 0) {
            RedBullAlertApplication.sDataManager.updateOnTimeZoneChange();
        }
    }
}
