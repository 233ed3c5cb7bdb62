package com.rendaro.alert.background.alarm.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.rendaro.alert.R;
import com.rendaro.alert.background.alarm.AlarmManager;
import com.rendaro.alert.data.DataManager;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.storage.SharedPreferencesWrapper;
import com.rendaro.alert.ui.activities.LoginActivity;
import com.rendaro.alert.utils.CalendarUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Daily check that posts a reminder when no active alarm falls on tomorrow.
 */
public class NoAlarmSetForTomorrowReceiver extends BroadcastReceiver {

    /**
     * Must match the id that NoAlarmSetForTomorrowActionReceiver cancels.
     */
    private static final int NOTIFICATION_ID = 2;

    @Override
    public void onReceive(Context context, Intent intent) {

        // The next daily check is scheduled before the alarms are examined, and only while the
        // feature is enabled.
        if (SharedPreferencesWrapper.isNoAlarmSetForTomorrowEnabled()) {
            long timeAsLong = SharedPreferencesWrapper.getNoAlarmSetForTomorrowTime();

            timeAsLong = CalendarUtil.calculateNoAlarmSetForTomorrowTime(timeAsLong);

            AlarmManager.getSharedInstance(context).enableNoAlarmSetForTomorrowAlarm(context, timeAsLong);

        }

        // Truncates to midnight, then adds a day. The result is the start of tomorrow.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.MILLISECOND, 0);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.HOUR_OF_DAY, 0);
        time.add(Calendar.DAY_OF_YEAR, 1);

        // Compared with the keys of getDaysToRepeat for repeating alarms.
        int tomorrowsDayNumber = time.get(Calendar.DAY_OF_WEEK);

        // upperBound holds the start of tomorrow, the low end of the range.
        long upperBound = time.getTimeInMillis();
        // HOUR is the 12-hour field and the hour is AM midnight, so 24 rolls over to the following
        // midnight. For example, on Monday upperBound is Tuesday 00:00 and lowerBound is Wednesday
        // 00:00.
        time.set(Calendar.HOUR, 24);
        long lowerBound = time.getTimeInMillis();


        boolean showNotification = true;
        List<Alarm> alarms = DataManager.getSharedInstance(context).getAlarmList();
        for (Alarm alarm : alarms) {
            // Inactive alarms never suppress the reminder.
            if (!alarm.isActive())
                continue;

            // A half-open range: an alarm exactly at the end of tomorrow counts as the next day.
            if (alarm.getTime() >= upperBound && alarm.getTime() < lowerBound) {
                showNotification = false;
                break;
            } else if (alarm.isRepeating()) {
                for (Map.Entry<Integer, Boolean> day : alarm.getDaysToRepeat().entrySet()) {
                    // This break leaves only the day loop. showNotification stays false for the
                    // rest of the scan.
                    if (day.getValue() && day.getKey() == tomorrowsDayNumber) {
                        showNotification = false;
                        break;
                    }
                }
            }
        }

        if (showNotification) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting with the fixed id replaces any earlier reminder instead of stacking them.
            notificationManager.notify(NOTIFICATION_ID, getNotification(context));
        }

    }

    /**
     * Builds the reminder with add-alarm and turn-off actions for both handheld and wearable.
     */
    private Notification getNotification(Context context) {
        // Sound
        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent intent = new Intent(context, LoginActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        Intent addNewAlarmIntent = new Intent("com.rendaro.alert.intent_filter_no_alarms_for_weekdays_notification_action_add_alarm");
        // Both action intents use request code 0. Their differing actions keep them as separate
        // pending intents.
        PendingIntent addAlarmActionPendingIntent = PendingIntent.getBroadcast(context, 0, addNewAlarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Intent turnOffNotificationIntent = new Intent("com.rendaro.alert.intent_filter_no_alarms_for_weekdays_notification_action_turn_off");
        PendingIntent turnOffPendingIntent = PendingIntent.getBroadcast(context, 0, turnOffNotificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();

        // Build notification for handheld.
        builder
                .setSmallIcon(R.drawable.ic_stat_notify_alarm)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(context.getResources().getString(R.string.no_alarm_set_for_tomorrow_notification_message))
                .setSound(ringtoneUri)
                .addAction(R.drawable.ic_stat_notiffy_add, context.getResources().getString(R.string.no_alarm_set_for_tomorrow_action_add_alarm), addAlarmActionPendingIntent)
                .addAction(R.drawable.ic_stat_notiffy_cancel, context.getResources().getString(R.string.no_alarm_set_for_tomorrow_action_turn_off), turnOffPendingIntent)
                .setColor(context.getResources().getColor(R.color.primary_dark))
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT))
                .setAutoCancel(true);


        // wearable extender
        wearableExtender.setBackground(BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_wear_notification));
        // The wearable actions reuse the handheld pending intents, so either device triggers the
        // same broadcast.
        wearableExtender.addAction(new NotificationCompat.Action(R.drawable.ic_wear_notification_action_add, context.getResources().getString(R.string.no_alarm_set_for_tomorrow_action_add_alarm), addAlarmActionPendingIntent));
        wearableExtender.addAction(new NotificationCompat.Action(R.drawable.ic_wear_notification_action_dismiss, context.getResources().getString(R.string.no_alarm_set_for_tomorrow_action_turn_off), turnOffPendingIntent));

        builder.extend(wearableExtender);

        return builder.build();

    }

}
