package com.rendaro.alert.notifications.local.receivers.upcoming;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.rendaro.alert.data.DataManager;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.notifications.local.LocalNotificationFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Broadcast receiver that shows a notification for the alarms due within the next hour. It runs
 * an hour before each alarm (NotificationAlarmRepository) and on the refresh broadcast the alarm
 * list sends.
 */
public class UpcomingNotificationReceiver extends BroadcastReceiver {

    public static final int UPCOMING_NOTIFICATION_ID = 4567654;

    /**
     * Builds the notification listing the alarms due within the next hour
     *
     * @param context Context of the app
     * @param intent  Intent containing extra parameters
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // The full list is read once. It feeds the upcoming filter below; the factory's dismiss
        // broadcast carries only the upcoming alarms.
        List<Alarm> allAlarmsList = DataManager.getSharedInstance(context).getAlarms();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This is cancelled first so that, when no alarm qualifies, the earlier notification stays
        // removed and nothing new is posted.
        notificationManager.cancel(UPCOMING_NOTIFICATION_ID);

        Alarm alarmToRemove = null;
        // This optional extra names an alarm to leave out of the notification even if it still
        // qualifies.
        if (intent.hasExtra("com.rendaro.alert.intent_extra_alarm_to_remove")) {
            alarmToRemove = intent.getParcelableExtra("com.rendaro.alert.intent_extra_alarm_to_remove");
        }

        // Get and display the notification for all upcoming alerts
        List<Alarm> upcomingAlarmsList = new ArrayList<>();
        for (Alarm alarm : allAlarmsList) {
            Calendar cal = Calendar.getInstance();
            // Now is cut to the whole minute. At 10:15:42 it counts as 10:15:00, so an alarm at
            // 11:15 passes (exactly 3600000 ms, the alarm whose trigger this is) and one at 11:16
            // does not. A time already past gives a negative difference and passes too.
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // Only active alarms that have not been snoozed are listed.
            if (alarm.isActive() && alarm.getSnoozeCount() == 0) {
                // check that the alarm will expire in one hour
                if (alarm.getTime() - cal.getTimeInMillis() <= DateUtils.HOUR_IN_MILLIS) {
                    upcomingAlarmsList.add(alarm);
                }
            }
        }

        if (alarmToRemove != null) {
            // List.remove(Object) matches by equals() and drops only the first match.
            upcomingAlarmsList.remove(alarmToRemove);
        }

        if (upcomingAlarmsList.size() > 0) {
            // Posted under a fixed id, so each run replaces the previous one.
            notificationManager.notify(UPCOMING_NOTIFICATION_ID, LocalNotificationFactory.buildUpcomingAlarmNotification(context, upcomingAlarmsList));
        }
    }

}
