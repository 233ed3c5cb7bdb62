/*
 * Handles the dismiss button of a snoozed-alarm notification. It finds the alarm and clears its
 * snooze state, then either reschedules a repeating alarm or switches off a one-time alarm.
 * Finally it removes the notification posted under the alarm's id.
 */
package com.rendaro.alert.notifications.local.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rendaro.alert.background.alarm.SystemAlarmRepository;
import com.rendaro.alert.data.DataManager;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.storage.RedBullAlertApplication;

/**
 * Handles user interaction on the ongoing snoozed notification.
 */
public class SnoozeNotificationActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only the snoozed-dismiss action is handled; this string equals
        // ACTION_ALARM_SNOOZED_DISMISS, and other actions do nothing.
        if (action.equals("com.rendaro.alert.intent_filter_snoozed_notification_action_dismiss")) {
            // The id extra defaults to -1 when absent. If the lookup returns null, a whole Alarm
            // passed as a parcelable extra is tried instead.
            Alarm alarm = DataManager.getSharedInstance(context).getAlarm(intent.getIntExtra("com.rendaro.alert.intent_extra_alarm_id", -1));
            if (alarm == null) {
                alarm = intent.getParcelableExtra("com.rendaro.alert.intent_extra_alarm");
            }
            if (alarm != null) {
                // Snooze delta and count go back to zero before saving, so the saved alarm carries
                // no snooze state.
                alarm.setSnoozedDelta(0L);
                alarm.setSnoozeCount(0);
                // A repeating alarm stays active and is saved with its time, then rescheduled; a
                // one-time alarm is switched off and saved, and its system alarm is cancelled.
                if (alarm.isRepeating()) {
                    RedBullAlertApplication.sDataManager.updateWithTime(alarm);
                    SystemAlarmRepository.sharedInstance(context).reset(alarm);
                } else {
                    alarm.setActive(false);
                    RedBullAlertApplication.sDataManager.update(alarm);
                    SystemAlarmRepository.sharedInstance(context).cancel(alarm);
                }

                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(alarm.getId());
            }
        }
    }
}
