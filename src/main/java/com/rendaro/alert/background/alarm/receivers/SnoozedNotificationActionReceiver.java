/*
 * Handles the dismiss action on the snoozed-alarm notification. It reads the Alarm from the intent
 * extras and clears its snooze state. A one-off alarm is then deactivated and cancelled, while a
 * repeating alarm is moved to its next time via CalendarUtil and rescheduled. Finally the alarm is
 * saved through sDataManager and the notification whose id equals the alarm id is removed.
 */
package com.rendaro.alert.background.alarm.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rendaro.alert.background.alarm.AlarmManager;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.storage.RedBullAlertApplication;
import com.rendaro.alert.utils.CalendarUtil;

public class SnoozedNotificationActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.rendaro.alert.intent_filter_snoozed_notification_action_dismiss")) {
            Bundle alarmBundle = intent.getExtras();
            if (alarmBundle != null) {
                Alarm alarm = alarmBundle.getParcelable("com.rendaro.alert.intent_extra_alarm");
                // Snooze fields are reset before saving, so the stored alarm no longer carries
                // this snooze.
                alarm.setSnoozedDelta(0L);
                alarm.setSnoozeCount(0);

                if (alarm.isRepeating() == false) {
                    alarm.setActive(false);
                    AlarmManager.getSharedInstance(context).disableAlarm(context, alarm);
                } else {
                    // The time is recomputed before enableAlarm so the reschedule uses the next
                    // occurrence.
                    alarm.setTime(CalendarUtil.calculateRepeatingAlarmTime(alarm));
                    AlarmManager.getSharedInstance(context).enableAlarm(context, alarm);
                }

                RedBullAlertApplication.sDataManager.update(alarm);
                // cancel notification
                NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The snoozed notification is posted under the alarm id, so that id removes it.
                nManager.cancel(alarm.getId());
            }
        }
    }
}
