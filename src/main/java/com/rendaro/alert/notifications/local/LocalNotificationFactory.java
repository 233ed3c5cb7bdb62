/*
 * Builds each local notification the app shows (no alarm for tomorrow, upcoming alarms, a ringing
 * alarm, a snoozed alarm and a missed alarm) and returns it unposted for a caller to hand to the
 * notification manager. Each public method first assembles PendingIntents for its buttons and tap
 * target. It then starts from the shared getBuilder helpers, which set icon and color and, in the
 * three-argument form, put a cancel-style button first. Button taps go out as broadcasts with the
 * action strings below, so a receiver sees them only if it filters on the same strings. Taps on
 * the body open an activity. Running and snoozed notifications get their no-clear flags after
 * build.
 */
package com.rendaro.alert.notifications.local;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.rendaro.alert.R;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.ui.activities.HomeActivity;
import com.rendaro.alert.ui.activities.LockScreenActivity;
import com.rendaro.alert.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class LocalNotificationFactory {

    /**
     * Action strings for the broadcasts fired by notification buttons; they must match the actions
     * the handling receivers filter on.
     */
    public static final String ACTION_NO_ALARMS_FOR_TOMORROW_ADD = "com.rendaro.alert.intent_filter_no_alarms_for_weekdays_notification_action_add_alarm";
    public static final String ACTION_NO_ALARMS_FOR_TOMORROW_TURN_OFF = "com.rendaro.alert.intent_filter_no_alarms_for_weekdays_notification_action_turn_off";

    public static final String ACTION_UPCOMING_ALARM_DISMISS = "com.rendaro.alert.intent_filter_upcoming_alarm_action_dismiss";
    public static final String ACTION_UPCOMING_ALARM_UPDATE = "com.rendaro.alert.intent_filter_update_upcoming_alarm_notifications";

    public static final String ACTION_ALARM_SNOOZED_DISMISS = "com.rendaro.alert.intent_filter_snoozed_notification_action_dismiss";

    public static final String ACTION_ALARM_RUNNING_SNOOZE = "com.rendaro.alert.intent_filter_ongoing_notification_action_snooze";
    public static final String ACTION_ALARM_RUNNING_DISMISS = "com.rendaro.alert.intent_filter_ongoing_notification_action_dismiss";

    public static Notification buildNoAlarmForTomorrowNotification(Context context) {
        // The default notification sound is used here, while the upcoming-alarm notification is
        // built with no sound.
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Both buttons use request code 0, and their different actions keep them apart as two
        // PendingIntents. FLAG_CANCEL_CURRENT voids any earlier pair, so only buttons from the
        // latest build fire.
        PendingIntent addAction = PendingIntent.getBroadcast(context, 0,
                new Intent("com.rendaro.alert.intent_filter_no_alarms_for_weekdays_notification_action_add_alarm"),
                PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent turnOffAction = PendingIntent.getBroadcast(context, 0,
                new Intent("com.rendaro.alert.intent_filter_no_alarms_for_weekdays_notification_action_turn_off"),
                PendingIntent.FLAG_CANCEL_CURRENT);
        // The turn-off button comes from getBuilder and so appears before the add-alarm button;
        // auto-cancel removes the notification once its body is tapped.
        NotificationCompat.Builder notifyBuilder = getBuilder(
                context,
                R.string.no_alarm_set_for_tomorrow_action_turn_off,
                turnOffAction)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(context.getResources().getString(R.string.no_alarm_set_for_tomorrow_notification_message))
                .setSound(alarmSound)
                .addAction(
                        R.drawable.ic_stat_notiffy_add,
                        context.getResources().getString(R.string.no_alarm_set_for_tomorrow_action_add_alarm),
                        addAction)
                .setContentIntent(PendingIntent.getActivity(context, 0, getHomeIntent(context),
                        PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true);
        // The home content intent uses request code 0, the same as in the upcoming and missed
        // builders. FLAG_UPDATE_CURRENT keeps the content intent those notifications hold.
        return notifyBuilder.build();
    }

    /**
     * Summarises nextAlarmList in one inbox-style group summary, with one line per alarm, wording
     * for one versus many alarms, and a dismiss button whose broadcast carries the whole list.
     */
    public static Notification buildUpcomingAlarmNotification(Context context, List<Alarm> nextAlarmList) {
        // Read once so every line follows the device's 12/24-hour setting.
        boolean is24hFormat = DateFormat.is24HourFormat(context);
        NotificationCompat.InboxStyle inboxStyle =
                new NotificationCompat.InboxStyle();
        String nextAlarmLine;
        for (Alarm next : nextAlarmList) {
            if (is24hFormat) {
                nextAlarmLine = DateUtil.timeMillisToString24hFormat(next.getTime());
            } else {
                nextAlarmLine = DateUtil.timeMillisToString12hFormatWithoutText(next.getTime());
            }
            // An empty or null label leaves just the time; otherwise the line is label, " - ",
            // time, e.g. label Gym gives "Gym - " followed by the formatted time.
            if (TextUtils.isEmpty(next.getLabel())) {
                inboxStyle.addLine(nextAlarmLine);
            } else {
                inboxStyle.addLine(next.getLabel() + " - " + nextAlarmLine);
            }
        }
        Intent dismissIntent = new Intent(ACTION_UPCOMING_ALARM_DISMISS);
        // The extra needs an ArrayList, so the list is copied into one; Alarm has to be Parcelable
        // for this to compile.
        dismissIntent.putParcelableArrayListExtra("com.rendaro.alert.intent_extra_alarm_list", new ArrayList<>(nextAlarmList));
        // The fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent across builds
        // and replaces its extras, so dismiss delivers the list from the most recent build.
        PendingIntent notificationDeleteIntent = PendingIntent.getBroadcast(
                context,
                4567654,
                dismissIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notifyBuilder;
        // Exactly one alarm gets the dismiss-now label; any other size, including an empty list,
        // takes the stacked branch.
        if (nextAlarmList.size() == 1) {
            notifyBuilder = getBuilder(
                    context,
                    R.string.notification_upcoming_action_dismiss_now,
                    notificationDeleteIntent)
                    .setContentText(context.getString(R.string.notification_upcoming_title));
            inboxStyle.setBigContentTitle(context.getResources().getString(R.string.notification_upcoming_title));
        } else {
            // With three alarms both the collapsed text and the summary read "3 " followed by the
            // summary string; an empty list would give "0 " and no lines.
            notifyBuilder = getBuilder(
                    context,
                    R.string.notification_upcoming_action_dismiss_all,
                    notificationDeleteIntent)
                    .setContentText(
                            nextAlarmList.size() + " " + context.getResources().getString(R.string.notification_summary_text)
                    );
            inboxStyle.setBigContentTitle(
                    context.getResources().getString(R.string.notification_upcoming_title_stacked)
            );

            inboxStyle.setSummaryText(
                    nextAlarmList.size() + " " +
                            context.getResources().getString(R.string.notification_summary_text)
            );
        }
        // Silent, marked as the summary of the upcoming_alarm_type group, and tapping the body
        // opens the home screen.
        notifyBuilder.setContentTitle(context.getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setStyle(inboxStyle)
                .setSound(null)
                .setGroup("upcoming_alarm_type")
                .setGroupSummary(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, getHomeIntent(context),
                        PendingIntent.FLAG_UPDATE_CURRENT));
        return notifyBuilder.build();
    }

    /**
     * Ongoing notification for a ringing alarm, with a dismiss button, an optional snooze button
     * and a body that opens LockScreenActivity for this alarm.
     */
    public static Notification buildAlarmRunningNotification(Context context, Alarm alarm) {
        // Dismiss and snooze share request code 0 and differ only by action; neither carries an
        // alarm id, and FLAG_CANCEL_CURRENT voids those from any earlier build.
        PendingIntent dismissPIntent = PendingIntent.getBroadcast(
                context,
                0,
                new Intent(ACTION_ALARM_RUNNING_DISMISS),
                PendingIntent.FLAG_CANCEL_CURRENT);

        PendingIntent snoozePIntent = PendingIntent.getBroadcast(
                context,
                0,
                new Intent(ACTION_ALARM_RUNNING_SNOOZE),
                PendingIntent.FLAG_CANCEL_CURRENT);

        // The alarm id serves as both request code and extra, so each alarm gets its own
        // lock-screen PendingIntent.
        PendingIntent contentPIntent = PendingIntent.getActivity(
                context,
                alarm.getId(),
                new Intent(context, LockScreenActivity.class)
                        .putExtra("com.rendaro.alert.intent_extra_alarm_id", alarm.getId()),
                PendingIntent.FLAG_CANCEL_CURRENT
        );

        NotificationCompat.Builder builder =
                getBuilder(
                        context,
                        R.string.notification_action_dismiss,
                        dismissPIntent)
                        .setContentTitle(!TextUtils.isEmpty(alarm.getLabel()) ? alarm.getLabel() : context.getString(R.string.app_name))
                        .setContentText(context.getString(R.string.notification_ongoing_notification))
                        .setOngoing(true)
                        .setContentIntent(contentPIntent);

        // Snooze is offered unless the count equals the limit exactly: count 2 with limit 3 shows
        // it, count 3 with limit 3 hides it.
        if (alarm.getSnoozeCount() != alarm.getSnoozeCountLimit()) {
            builder.addAction(
                    R.drawable.ic_stat_notiffy_snooze,
                    context.getString(R.string.notification_action_snooze),
                    snoozePIntent);
        }

        Notification notification = builder.build();
        // These flags are ORed onto what the builder produced, and together they keep the user
        // from clearing or swiping the notification away.
        notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        return notification;
    }

    /**
     * Ongoing notification saying when a snoozed alarm rings again, with a dismiss button bound to
     * this alarm and a body that opens the home screen.
     */
    public static Notification buildAlarmSnoozedNotification(Context context, Alarm alarm) {

        // With the alarm id as request code, FLAG_CANCEL_CURRENT replaces only this alarm's
        // earlier home PendingIntent.
        PendingIntent contentPIntent = PendingIntent.getActivity(
                context,
                alarm.getId(),
                getHomeIntent(context),
                PendingIntent.FLAG_CANCEL_CURRENT);

        // The alarm id as request code gives each snoozed notification a working dismiss button of
        // its own.
        PendingIntent dismissPIntent = PendingIntent.getBroadcast(
                context,
                alarm.getId(),
                new Intent(ACTION_ALARM_SNOOZED_DISMISS).putExtra("com.rendaro.alert.intent_extra_alarm_id", alarm.getId()),
                PendingIntent.FLAG_CANCEL_CURRENT);

        // The ring-again time is counted from now, not read from the alarm: an interval of 10 adds
        // 10 * 60 * 1000 = 600000 ms, ten minutes.
        long snoozeAlarmTime = System.currentTimeMillis() + alarm.getSnoozeInterval() * 60 * 1000;

        NotificationCompat.Builder builder =
                getBuilder(
                        context,
                        R.string.notification_action_dismiss,
                        dismissPIntent)
                        .setContentTitle(!TextUtils.isEmpty(alarm.getLabel()) ? alarm.getLabel() : context.getString(R.string.app_name))
                        .setContentText(
                                context.getString(R.string.notification_snoozing_text)
                                        + " "
                                        + (DateFormat.is24HourFormat(context) ?
                                        DateUtil.timeMillisToString24hFormat(snoozeAlarmTime) :
                                        DateUtil.timeMillisToString12hFormatWithoutText(snoozeAlarmTime))
                        )
                        .setContentIntent(contentPIntent);

        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        return notification;
    }

    /**
     * Dismissable notice of a missed alarm with no buttons; the title is the label or the app
     * name, and a tap opens home and clears the notification.
     */
    public static Notification buildAlarmMissedNotification(Context context, Alarm alarm) {
        PendingIntent contentPIntent = PendingIntent.getActivity(
                context,
                0,
                getHomeIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The one-argument builder adds no cancel button.
        NotificationCompat.Builder builder =
                getBuilder(context)
                        .setContentTitle(!TextUtils.isEmpty(alarm.getLabel()) ? alarm.getLabel() : context.getString(R.string.app_name))
                        .setContentText(context.getString(R.string.notification_missed_title))
                        .setContentIntent(contentPIntent)
                        .setAutoCancel(true);
        return builder.build();
    }

    /**
     * ACTION_MAIN plus CATEGORY_LAUNCHER makes this intent match a launcher start of HomeActivity.
     */
    private static Intent getHomeIntent(Context context) {
        Intent showAlarmsIntent = new Intent(context, HomeActivity.class);
        showAlarmsIntent.setAction(Intent.ACTION_MAIN);
        showAlarmsIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        return showAlarmsIntent;
    }

    /**
     * Base for every notification built here: the small icon and the primary_dark accent color.
     */
    private static NotificationCompat.Builder getBuilder(Context context) {
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_stat_notify_alarm)
                .setColor(ContextCompat.getColor(context, R.color.primary_dark));
    }

    /**
     * Adds the cancel-style action before callers add theirs, so it is the first button. Callers
     * supply its label and PendingIntent.
     */
    private static NotificationCompat.Builder getBuilder(
            Context context,
            @StringRes int cancelActionStringResId,
            PendingIntent cancelIntent) {
        NotificationCompat.Builder builder =
                getBuilder(context)
                        .addAction(
                                R.drawable.ic_stat_notiffy_cancel,
                                context.getResources().getString(cancelActionStringResId),
                                cancelIntent);
        return builder;
    }
}
