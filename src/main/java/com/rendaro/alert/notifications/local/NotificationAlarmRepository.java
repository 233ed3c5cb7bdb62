/*
 * Schedules and cancels AlarmManager alarms that later fire notification broadcasts, independent
 * of any ringing alarm. One schedule triggers NoAlarmForTomorrowReceiver for the
 * no-alarm-for-weekdays check. The others trigger UpcomingNotificationReceiver, one per alarm, for
 * upcoming-alarm notifications. A lazily created singleton holds the application context and
 * AlarmManager, and each schedule method and its cancel get their PendingIntent from the same
 * private helper.
 */
package com.rendaro.alert.notifications.local;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.notifications.local.receivers.future.NoAlarmForTomorrowReceiver;
import com.rendaro.alert.notifications.local.receivers.upcoming.UpcomingNotificationReceiver;
import com.rendaro.alert.utils.DateUtil;

/**
 * Handles interaction with {@link AlarmManager} for notification alarms. This repository is
 * intended to schedule notifications independent of an actual alarm.
 */
public class NotificationAlarmRepository {

    /**
     * Holds the application context, so the singleton does not keep an activity alive.
     */
    private Context mAppContext;
    private static NotificationAlarmRepository sInstance;
    private AlarmManager mAlarmManager;

    /**
     * Created on the first call from the context's application context; later calls ignore their
     * argument and return the same instance.
     */
    public static NotificationAlarmRepository sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NotificationAlarmRepository(context.getApplicationContext());
        }

        return sInstance;
    }

    private NotificationAlarmRepository(Context appContext) {
        mAlarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        mAppContext = appContext;
    }

    // --- No Alarm for weekdays notification methods --- //

    public void scheduleNoAlarmForWeekdaysNotification(long timeInMillis) {
        // RTC uses wall-clock time and does not wake the device, so delivery can wait until it is
        // awake.
        mAlarmManager.set(
                AlarmManager.RTC,
                timeInMillis,
                getNoAlarmForWeekdaysIntent());
    }

    public void cancelNoAlarmForWeekdaysNotification() {
        mAlarmManager.cancel(getNoAlarmForWeekdaysIntent());
    }

    @NonNull
    private PendingIntent getNoAlarmForWeekdaysIntent() {
        // Request code 0 with an explicit receiver component; FLAG_CANCEL_CURRENT replaces any
        // earlier PendingIntent of this kind.
        return PendingIntent.getBroadcast(
                mAppContext,
                0,
                new Intent(mAppContext, NoAlarmForTomorrowReceiver.class),
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    // --- Upcoming notification alarm methods --- //
    public void scheduleUpcomingNotification(@NonNull Alarm alarm) {
        // Uses the alarm's own time as the next ring time.
        scheduleUpcomingNotification(alarm, alarm.getTime());
    }

    public void scheduleUpcomingNotification(@NonNull Alarm alarm, long nextAlarmTime) {
        // Fires at the time DateUtil.getOneHourEarlierTime derives from nextAlarmTime. Scheduling
        // again for the same alarm replaces the earlier alarm, because the PendingIntent matches.
        mAlarmManager.set(
                AlarmManager.RTC,
                DateUtil.getOneHourEarlierTime(nextAlarmTime),
                getUpcomingNotificationIntent(alarm));
    }

    public void cancelUpcomingNotification(@NonNull Alarm alarm) {
        mAlarmManager.cancel(getUpcomingNotificationIntent(alarm));
    }

    @NonNull
    private PendingIntent getUpcomingNotificationIntent(@NonNull Alarm alarm) {
        // The alarm id as request code keeps one PendingIntent per alarm; FLAG_UPDATE_CURRENT
        // keeps it and refreshes its extras, so cancel finds what schedule set.
        return PendingIntent.getBroadcast(
                mAppContext,
                alarm.getId(),
                new Intent(mAppContext, UpcomingNotificationReceiver.class).putExtra("com.rendaro.alert.intent_extra_alarm_id", alarm.getId()),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
