/*
 * Hands every active stored alarm back to AlarmManager.enableAlarm, which also schedules its
 * one-hour-earlier reminder; inactive alarms are skipped.
 */
package com.rendaro.alert.background.alarm.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rendaro.alert.background.alarm.AlarmManager;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.storage.RedBullAlertApplication;

import java.util.List;

public class StartUpBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        List<Alarm> list = RedBullAlertApplication.sDataManager.getAlarms();
        for (Alarm alarm : list) {
            if (alarm.isActive()) {
                AlarmManager.getSharedInstance(context).enableAlarm(context, alarm);
            }
        }
    }
}
