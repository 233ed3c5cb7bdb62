/*
 * Wraps the platform alarm service to schedule, snooze and cancel alarm broadcasts. A lazily
 * created singleton fetches the system service once. Each Alarm becomes a PendingIntent aimed
 * either at AlarmReceiver, for the alarm itself, or at UpcomingNotificationReceiver, for a
 * reminder one hour earlier. Both are keyed by the alarm id and carry the Alarm as an extra.
 * Enabling, snoozing and disabling rebuild the same PendingIntent, so they all reach the same
 * pending broadcast, while a separate request-code-0 intent drives the no-alarm-for-tomorrow
 * check.
 */
package com.rendaro.alert.background.alarm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.rendaro.alert.background.alarm.receivers.AlarmReceiver;
import com.rendaro.alert.notifications.local.receivers.future.NoAlarmForTomorrowReceiver;
import com.rendaro.alert.notifications.local.receivers.upcoming.UpcomingNotificationReceiver;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.utils.CalendarUtil;

import java.util.Calendar;

public class AlarmManager {

    private static final int ONE_MINUTE_IN_MILLIS = 60 * 1000;

    /**
     * Set by the first getSharedInstance(Context) call, which also fills the static system service
     * reused by every method.
     */
    private static AlarmManager sAlarmManagerInstance;

    private static android.app.AlarmManager sAlarmManager;

    private AlarmManager(Context context) {
        sAlarmManager = (android.app.AlarmManager) (context.getSystemService(Context.ALARM_SERVICE));
    }

    public static AlarmManager getSharedInstance(Context context) {
        if (sAlarmManagerInstance == null) {
            sAlarmManagerInstance = new AlarmManager(context);
        }
        return sAlarmManagerInstance;
    }

    /**
     * Returns null until getSharedInstance(Context) has run at least once.
     */
    public static AlarmManager getSharedInstance() {
        return sAlarmManagerInstance;
    }

    private static PendingIntent getConfiguredPendingIntent(Context context, Alarm alarm) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("com.rendaro.alert.intent_extra_alarm", alarm);
        // The alarm id as request code plus FLAG_UPDATE_CURRENT maps one alarm to one
        // PendingIntent, and a new extra replaces the stored one, so rescheduling overwrites the
        // earlier broadcast instead of adding another.
        return PendingIntent.getBroadcast(context, alarm.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent getConfiguredPendingIntentUpcomingAlarm(Context context, Alarm alarm) {
        Intent intent = new Intent(context, UpcomingNotificationReceiver.class);
        intent.putExtra("com.rendaro.alert.intent_extra_alarm", alarm);
        // This intent targets a different receiver class than the alarm intent, so sharing the
        // alarm id as request code does not merge the two PendingIntents.
        return PendingIntent.getBroadcast(context, alarm.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void enableAlarm(Context context, Alarm alarm) {
        if (alarm != null) {

            PendingIntent pendingIntent = getConfiguredPendingIntent(context, alarm);
            // Goes through setAlarmCompat so the alarm fires exactly on KitKat and later.
            setAlarmCompat(android.app.AlarmManager.RTC_WAKEUP, alarm.getTime(), pendingIntent);

            // trigger for the upcoming alarm notification, one hour before the alarm
            sAlarmManager.set(
                    android.app.AlarmManager.RTC_WAKEUP,
                    CalendarUtil.getOneHourEarlierTime(alarm.getTime()),
                    getConfiguredPendingIntentUpcomingAlarm(context, alarm));
        }
    }

    public void snoozeAlarm(Context context, Alarm alarm) {
        if (alarm != null) {
            Calendar snoozeTime = Calendar.getInstance();
            // Snooze counts from now, not from the alarm time: an interval of 9 minutes adds
            // 540,000 ms. Only the main alarm broadcast is rescheduled.
            snoozeTime.add(Calendar.MILLISECOND, alarm.getSnoozeInterval() * ONE_MINUTE_IN_MILLIS);

            PendingIntent pendingIntent = getConfiguredPendingIntent(context, alarm);
            setAlarmCompat(android.app.AlarmManager.RTC_WAKEUP, snoozeTime.getTimeInMillis(), pendingIntent);
        }
    }

    public void disableAlarm(Context context, Alarm alarm) {
        PendingIntent pendingIntent = getConfiguredPendingIntent(context, alarm);
        // Removes the scheduled broadcast and invalidates the PendingIntent itself; the
        // upcoming-notification trigger stays until disableUpcomingAlarmNotificationTrigger is
        // called.
        sAlarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

	public void disableUpcomingAlarmNotificationTrigger(Context context, Alarm alarm) {
	    PendingIntent pendingIntent = getConfiguredPendingIntentUpcomingAlarm(context, alarm);
	    sAlarmManager.cancel(pendingIntent);
	    pendingIntent.cancel();
    }

    /**
     * API version aware method to set alarm
     */
    private void setAlarmCompat(int alarmType, long triggerAtTime, PendingIntent operation) {

        // From KitKat on, set() may be batched and delivered late, so setExact is needed to ring
        // on time; earlier releases treat set() as exact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sAlarmManager.setExact(alarmType, triggerAtTime, operation);
        } else {
            sAlarmManager.set(alarmType, triggerAtTime, operation);
        }
    }

    public void enableNoAlarmSetForTomorrowAlarm(Context context, long triggerAt) {

        Intent intent = new Intent(context, NoAlarmForTomorrowReceiver.class);
        // FLAG_CANCEL_CURRENT discards any earlier request-code-0 intent, so at most one such
        // check is pending.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // A triggerAt of 0 turns the check off: the pending broadcast is cancelled instead of
        // scheduled.
        if (triggerAt != 0) {
            sAlarmManager.set(android.app.AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
        } else {
            sAlarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }
}
