package com.rendaro.alert.background.alarm.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.rendaro.alert.background.alarm.AlarmManager;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.storage.NonPersistentAppStorage;
import com.rendaro.alert.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Listens to the dismiss action of the upcoming alarm notification, and then responds
 * accordingly.
 */
public class UpcomingAlarmActionReceiver extends BroadcastReceiver {

    private final static String LOG_TAG = UpcomingAlarmActionReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored.
        if (intent.getAction().equals("com.rendaro.alert.intent_filter_upcoming_alarm_action_dismiss")) {
            Bundle alarmBundle = intent.getExtras();
            if (alarmBundle != null) {
                // One dismiss covers every alarm in the list. Each is handled the same way, then a
                // single shared notification is cancelled.
                ArrayList<Alarm> alarmList = alarmBundle.getParcelableArrayList("com.rendaro.alert.intent_extra_alarm_list");

                for (Alarm alarm : alarmList) {
                    // Set snooze details to zero
                    alarm.setSnoozedDelta(0L);
                    alarm.setSnoozeCount(0);

                    // Disable current upcoming alarm notification trigger
                    AlarmManager.getSharedInstance(context).disableUpcomingAlarmNotificationTrigger(context, alarm);

                    if (alarm.isRepeating() == false) {
                        // A one-time alarm being dismissed ahead of time never rings, so it is
                        // switched off.
                        alarm.setActive(false);
                        AlarmManager.getSharedInstance(context).disableAlarm(context, alarm);
                    } else {
                        // Calculate the new alarm time
                        Log.d(LOG_TAG, "alarmTime before calculate : " + CalendarUtil.timeMillisToStringForLog(alarm.getTime()));
                        // The computed next occurrence is pushed one more day, skipping the
                        // occurrence being dismissed. For example, Tuesday 07:00 becomes Wednesday
                        // 07:00.
                        alarm.setTime(CalendarUtil.calculateRepeatingAlarmTime(alarm));
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(alarm.getTime());
                        calendar.add(Calendar.DAY_OF_WEEK, 1);
                        alarm.setTime(calendar.getTimeInMillis());
                        Log.d(LOG_TAG, "alarmTime after calculate : " + CalendarUtil.timeMillisToStringForLog(alarm.getTime()));

                        // Enable the same alarm after updating the calculation for the repeating of the alarm time.
                        AlarmManager.getSharedInstance(context).enableAlarm(context, alarm);
                    }

                    // Saves the new active flag, time and snooze state for each alarm.
                    NonPersistentAppStorage.sDataManager.addOrUpdateAlarm(context, alarm);

                }

                // cancel notification
                NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // A fixed notification id shared by all alarms in the list, unlike the per-alarm
                // ids used for snoozed notifications.
                nManager.cancel(4567654);
            }
        }
    }
}
