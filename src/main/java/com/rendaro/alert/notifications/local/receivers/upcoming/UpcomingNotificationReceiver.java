package com.rendaro.alert.background.alarm.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.rendaro.alert.R;
import com.rendaro.alert.data.DataManager;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.ui.activities.LoginActivity;
import com.rendaro.alert.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Broadcast receiver that shows a notification for the alarms due within the next hour
 */
public class UpcomingAlarmReceiver extends BroadcastReceiver {

    private static final String UPCOMING_ALARM_TYPE = "upcoming_alarm_type";

    public static final int UPCOMING_NOTIFICATION_ID = 4567654;
    private boolean mIs24HourFormat;

    /**
     * Builds the notification listing the alarms due within the next hour
     *
     * @param context Context of the app
     * @param intent  Intent containing extra parameters
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // The full list is read once. It feeds both the dismiss broadcast and the upcoming filter
        // below.
        List<Alarm> allAlarmsList = DataManager.getSharedInstance(context).getAlarmList();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This is cancelled first so that, when no alarm qualifies, the earlier notification stays
        // removed and nothing new is posted.
        notificationManager.cancel(UPCOMING_NOTIFICATION_ID);

        mIs24HourFormat = DateFormat.is24HourFormat(context);
        Alarm alarmToRemove = null;
        // This optional extra names an alarm to leave out of the notification even if it still
        // qualifies.
        if (intent.hasExtra("com.rendaro.alert.intent_extra_alarm_to_remove")) {
            alarmToRemove = intent.getParcelableExtra("com.rendaro.alert.intent_extra_alarm_to_remove");
        }

        Intent openMainActivityIntent = new Intent(context, LoginActivity.class);
        openMainActivityIntent.setAction(Intent.ACTION_MAIN);
        openMainActivityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent openMainActivityPendingIntent = PendingIntent.getActivity(context,
                UPCOMING_NOTIFICATION_ID,
                openMainActivityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Intent dismissIntent = new Intent("com.rendaro.alert.intent_filter_upcoming_alarm_action_dismiss");
        // The dismiss broadcast carries every stored alarm, not only the listed ones.
        // FLAG_UPDATE_CURRENT replaces the extras of an already issued PendingIntent, so a dismiss
        // always sends the list read in this call.
        dismissIntent.putParcelableArrayListExtra("com.rendaro.alert.intent_extra_alarm_list", new ArrayList<>(allAlarmsList));
        // broadcast fired by the dismiss action of the notification
        PendingIntent deleteIntent = PendingIntent.getBroadcast(context, UPCOMING_NOTIFICATION_ID, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Get and display the notification for all upcoming alerts
        List<Alarm> upcomingAlarmsList = new ArrayList<>();
        for (Alarm alarm : allAlarmsList) {
            Calendar cal = Calendar.getInstance();
            // Now is cut to the whole minute. At 10:15:42 it counts as 10:15:00, so an alarm at
            // 11:14 passes (59 min) and one at 11:15 does not (exactly 3600000 ms). A time already
            // past gives a negative difference and passes too.
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // Only active alarms that have not been snoozed are listed.
            if (alarm.isActive() && alarm.getSnoozeCount() == 0) {
                // check that the alarm will expire in one hour
                if (alarm.getTime() - cal.getTimeInMillis() < 3600000) {
                    upcomingAlarmsList.add(alarm);
                }
            }
        }

        if (alarmToRemove != null) {
            // List.remove(Object) matches by equals() and drops only the first match.
            upcomingAlarmsList.remove(alarmToRemove);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        for (Alarm alarm : upcomingAlarmsList) {
            // Each line reads "label - time", or just the time when the label is null or empty, in
            // the device's 12 or 24 hour style.
            if (TextUtils.isEmpty(alarm.getLabel())) {
                inboxStyle.addLine(mIs24HourFormat ?
                        CalendarUtil.timeMillisToString24hFormat(alarm.getTime()) :
                        CalendarUtil.timeMillisToString12hFormatWithoutText(alarm.getTime()));
            } else {
                inboxStyle.addLine(alarm.getLabel() + " - " + (mIs24HourFormat ?
                        CalendarUtil.timeMillisToString24hFormat(alarm.getTime()) :
                        CalendarUtil.timeMillisToString12hFormatWithoutText(alarm.getTime())));
            }
        }

        if (upcomingAlarmsList.size() > 0) {
            // One alarm gets the "dismiss now" action. Several get "dismiss all" plus a count, so
            // 3 alarms give a text starting with "3 ". Both actions fire the same dismiss
            // broadcast.
            if (upcomingAlarmsList.size() == 1) {

                notificationBuilder.setContentTitle(context.getString(R.string.app_name));
                notificationBuilder.setContentText(context.getString(R.string.notification_upcoming_title));
                notificationBuilder.addAction(R.drawable.ic_stat_notiffy_cancel,
                        context.getResources().getString(R.string.notification_upcoming_action_dismiss_now),
                        deleteIntent);

                wearableExtender.addAction(new NotificationCompat.Action(R.drawable.ic_wear_notification_action_dismiss,
                        context.getResources().getString(R.string.notification_upcoming_action_dismiss_now),
                        deleteIntent));
                inboxStyle.setBigContentTitle(context.getResources().getString(R.string.notification_upcoming_title));
            } else {

                notificationBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
                notificationBuilder.setContentText(upcomingAlarmsList.size() + " " + context.getResources().getString(R.string.notification_summary_text));
                notificationBuilder.addAction(R.drawable.ic_stat_notiffy_cancel,
                        context.getResources().getString(R.string.notification_upcoming_action_dismiss_all),
                        deleteIntent);

                wearableExtender.addAction(new NotificationCompat.Action(R.drawable.ic_wear_notification_action_dismiss,
                        context.getResources().getString(R.string.notification_upcoming_action_dismiss_all),
                        deleteIntent));
                inboxStyle.setBigContentTitle(context.getResources().getString(R.string.notification_upcoming_title_stacked));
                inboxStyle.setSummaryText(upcomingAlarmsList.size() + " " + context.getResources().getString(R.string.notification_summary_text));
            }

            // The notification is posted without sound as the summary of its group, under a fixed
            // id, so each run replaces the previous one.
            notificationBuilder.setSmallIcon(R.drawable.ic_stat_notify_alarm)
                    .setWhen(System.currentTimeMillis())
                    .setStyle(inboxStyle)
                    .setSound(null)
                    .setColor(context.getResources().getColor(R.color.primary_dark))
                    .setGroup(UPCOMING_ALARM_TYPE)
                    .setGroupSummary(true)
                    .setContentIntent(openMainActivityPendingIntent);

            wearableExtender.setBackground(BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_wear_notification));

            notificationBuilder.extend(wearableExtender);

            Notification notification = notificationBuilder.build();

            notificationManager.notify(UPCOMING_NOTIFICATION_ID, notification);

        }
    }

}
