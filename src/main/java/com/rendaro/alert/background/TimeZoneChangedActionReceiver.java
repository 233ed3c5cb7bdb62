/*
 * Runs when it receives a broadcast. It shifts every stored alarm by the difference between the
 * raw offset saved in SharedPreferencesWrapper and the device's current raw offset. Alarms pushed
 * into the past move forward one day, active ones are rescheduled through AlarmManager, and each
 * one is saved via sDataManager. The saved offset is replaced only after the loop, so every alarm
 * is shifted against the same old offset.
 */
package com.rendaro.alert.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rendaro.alert.background.alarm.AlarmManager;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.storage.RedBullAlertApplication;
import com.rendaro.alert.storage.SharedPreferencesWrapper;

import java.util.Calendar;
import java.util.List;

public class TimeZoneChangedActionReceiver extends BroadcastReceiver {

    private final static long ONE_DAY_MILLI = 24 * 60 * 60 * 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        List<Alarm> alarms = RedBullAlertApplication.sDataManager.getAlarms();
        // On a null or empty list nothing is shifted and the stored offset is left unchanged.
        if (alarms != null && alarms.size() > 0) {
            long currentTimezoneOffset = Calendar.getInstance().getTimeZone().getRawOffset();
            // shift each alarm by the difference between the stored and the current offset
            for (Alarm alarm : alarms) {
                if (alarm != null) {
                    // Example: stored 3,600,000 (UTC+1) and current 7,200,000 (UTC+2) give
                    // -3,600,000, so an alarm set for 07:00 in the old zone still reads 07:00
                    // locally.
                    long timeOffset = SharedPreferencesWrapper.getCurrentTimezoneRawOffset() - currentTimezoneOffset;
                    alarm.setTime(alarm.getTime() + timeOffset);
                    // If the shift lands before now, the alarm moves to the same time on the
                    // following day.
                    if (alarm.getTime() < Calendar.getInstance().getTimeInMillis()) {
                        alarm.setTime(alarm.getTime() + ONE_DAY_MILLI);
                    }
                    if (alarm.isActive()) {
                        // Cancelling and then enabling replaces the pending system alarm with one
                        // at the shifted time; inactive alarms only have their new time saved.
                        AlarmManager.getSharedInstance(context).disableAlarm(context, alarm);
                        AlarmManager.getSharedInstance(context).enableAlarm(context, alarm);
                    }
                    RedBullAlertApplication.sDataManager.update(alarm);// save alarm to database
                }
            }
            SharedPreferencesWrapper.setCurrentTimezoneRawOffset(currentTimezoneOffset);
        }
    }
}
