package com.rendaro.alert.background.alarm.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.rendaro.alert.background.alarm.SystemAlarmRepository;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.notifications.local.NotificationAlarmRepository;
import com.rendaro.alert.notifications.local.receivers.upcoming.UpcomingNotificationReceiver;
import com.rendaro.alert.storage.RedBullAlertApplication;
import com.rendaro.alert.utils.DateUtil;

import java.util.ArrayList;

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
                    NotificationAlarmRepository.sharedInstance(context).cancelUpcomingNotification(alarm);

                    if (alarm.isRepeating() == false) {
                        // A one-time alarm being dismissed ahead of time never rings, so it is
                        // switched off.
                        alarm.setActive(false);
                        SystemAlarmRepository.sharedInstance(context).cancel(alarm);
                    } else {
                        // Calculate the new alarm time
                        Log.d(LOG_TAG, "alarmTime before calculate : " + DateUtil.millisToDate(alarm.getTime()));
                        // The occurrence after the one being dismissed, on the next checked day.
                        // For example, a Monday and Wednesday alarm dismissed on Monday rings on
                        // Wednesday.
                        alarm.setTime(DateUtil.getTriggerTimeForRepeatingBasedOnAlarmTime(alarm));
                        Log.d(LOG_TAG, "alarmTime after calculate : " + DateUtil.millisToDate(alarm.getTime()));

                        // Enable the same alarm after updating the calculation for the repeating of the alarm time.
                        SystemAlarmRepository.sharedInstance(context).add(alarm);
                    }

                    // Saves the new active flag, time and snooze state for each alarm.
                    RedBullAlertApplication.sDataManager.update(alarm);

                }

                // cancel notification
                NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // A fixed notification id shared by all alarms in the list, unlike the per-alarm
                // ids used for snoozed notifications.
                nManager.cancel(UpcomingNotificationReceiver.UPCOMING_NOTIFICATION_ID);
            }
        }
    }
}
