/*
 * Schedules and cancels system alarms for Alarm objects, pairing each with an upcoming
 * notification. One lazily created instance holds the application context and the AlarmManager.
 * Each alarm maps to a broadcast PendingIntent keyed by its id, so scheduling the same id again
 * replaces the earlier entry and cancel finds it. The list reset recomputes times from the current
 * clock, keeping a snooze only while it still lies ahead.
 */
package com.rendaro.alert.background.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;

import com.rendaro.alert.background.alarm.receivers.AlarmReceiver;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.notifications.local.NotificationAlarmRepository;
import com.rendaro.alert.ui.activities.HomeActivity;
import com.rendaro.alert.utils.DateUtil;

import java.util.Calendar;
import java.util.List;

public class SystemAlarmRepository {

    private Context mAppContext;
    private AlarmManager mAlarmManager;

    private static SystemAlarmRepository sInstance;

    public static SystemAlarmRepository sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SystemAlarmRepository(context.getApplicationContext());
        }
        return sInstance;
    }

    private SystemAlarmRepository(Context appContext) {
        mAlarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        mAppContext = appContext;
    }

    public void add(@NonNull Alarm alarm) {
        scheduleAlarm(alarm);
        NotificationAlarmRepository.sharedInstance(mAppContext).scheduleUpcomingNotification(alarm);
    }

    public void cancel(@NonNull Alarm alarm) {
        mAlarmManager.cancel(getOperationIntent(alarm));
        NotificationAlarmRepository.sharedInstance(mAppContext).cancelUpcomingNotification(alarm);
    }

    /**
     * Cancel also drops the upcoming notification, and none is rescheduled here; the alarm fires
     * at now plus the snooze interval in minutes, e.g. 7:00 with interval 9 gives 7:09.
     */
    public void snooze(@NonNull Alarm alarm) {
        cancel(alarm);

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, alarm.getSnoozeInterval());
        scheduleAlarm(alarm, calendar.getTimeInMillis());
    }

    public void reset(@NonNull Alarm alarm) {
        cancel(alarm);
        add(alarm);
    }
    
    public void reset(final List<Alarm> alarms) {
        if (alarms == null) return;
        for (Alarm currentAlarm : alarms) {
            cancel(currentAlarm);
            if (currentAlarm.isActive()) {
                // With a snooze count of zero, the regular next trigger time is computed from now
                // and stored on the alarm before add schedules it.
                if(currentAlarm.getSnoozeCount() == 0) {
                    currentAlarm.setTime(DateUtil.getTriggerTimeBasedOnCurrentTime(currentAlarm));
                    add(currentAlarm);
                } else {
                    long alarmTime = DateUtil.getTriggerTimeWithSnoozeBasedOnCurrentTime(currentAlarm);
                    // A snooze time already past falls back to the regular trigger; otherwise the
                    // snooze time is scheduled, the alarm's stored time stays unchanged, and the
                    // notification is given that time explicitly.
                    if(alarmTime < System.currentTimeMillis()){
                        currentAlarm.setTime(DateUtil.getTriggerTimeBasedOnCurrentTime(currentAlarm));
                        add(currentAlarm);
                    } else {
                        scheduleAlarm(currentAlarm, alarmTime);
                        NotificationAlarmRepository.sharedInstance(mAppContext)
                                .scheduleUpcomingNotification(currentAlarm, alarmTime);
                    }
                }
            }
        }
    }

    private void scheduleAlarm(@NonNull Alarm alarm) {
        scheduleAlarm(alarm, alarm.getTime());
    }

    private void scheduleAlarm(@NonNull Alarm alarm, long timeInMillis) {
        // Lollipop and later use setAlarmClock, whose show intent opens HomeActivity; KitKat uses
        // setExact because plain set became inexact from that release; older releases use set,
        // which is exact there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PendingIntent showIntent = PendingIntent.getActivity(mAppContext, 0, new Intent(mAppContext, HomeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
            mAlarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(timeInMillis, showIntent), getOperationIntent(alarm));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, getOperationIntent(alarm));
        } else {
            mAlarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, getOperationIntent(alarm));
        }
    }

    @NonNull
    private PendingIntent getOperationIntent(@NonNull Alarm alarm) {
        Intent intent = new Intent(mAppContext, AlarmReceiver.class);
        intent.putExtra("com.rendaro.alert.intent_extra_alarm_id", alarm.getId());
        // The alarm id doubles as the request code, keeping each alarm's intent distinct;
        // FLAG_UPDATE_CURRENT refreshes the extra on an existing match.
        return PendingIntent.getBroadcast(mAppContext, alarm.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
