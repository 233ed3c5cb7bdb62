package com.rendaro.alert.background.alarm.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rendaro.alert.notifications.local.NotificationAlarmRepository;
import com.rendaro.alert.storage.PreferencesWrapper;
import com.rendaro.alert.ui.activities.HomeActivity;

/**
 * Handles the two actions of the no-alarm-for-tomorrow notification: add an alarm, or turn the
 * reminder off.
 */
public class NoAlarmSetForTomorrowActionReceiver extends BroadcastReceiver {

    /**
     * Must match the id that NoAlarmForTomorrowReceiver posts with.
     */
    private static final int NOTIFICATION_ID = 2;


    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (intent.getAction() != null && intent.getAction().equals("com.rendaro.alert.intent_filter_no_alarms_for_weekdays_notification_action_add_alarm")) {
            Intent actionIntent = new Intent(context, HomeActivity.class);
            // NEW_TASK is needed to start an activity from a receiver. CLEAR_TASK opens
            // HomeActivity in a fresh task.
            actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The action tells HomeActivity to open the new-alarm editor.
            actionIntent.setAction(intent.getAction());

            context.startActivity(actionIntent);

            notificationManager.cancel(NOTIFICATION_ID);
        }
        else if (intent.getAction() != null && intent.getAction().equals("com.rendaro.alert.intent_filter_no_alarms_for_weekdays_notification_action_turn_off")) {
            // The pending check is cancelled, and a check that still runs sees this flag off and
            // neither posts nor reschedules itself.
            PreferencesWrapper.getInstance(context).enableNoAlarmSetForTomorrow(false);
            NotificationAlarmRepository.sharedInstance(context).cancelNoAlarmForWeekdaysNotification();
            notificationManager.cancel(NOTIFICATION_ID);
        }

    }
}
