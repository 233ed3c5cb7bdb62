package com.rendaro.alert.notifications.local.receivers.future;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rendaro.alert.data.DataManager;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.notifications.local.LocalNotificationFactory;
import com.rendaro.alert.notifications.local.NotificationAlarmRepository;
import com.rendaro.alert.storage.PreferencesWrapper;
import com.rendaro.alert.utils.DateUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Daily check that posts a reminder when no active alarm falls on tomorrow.
 */
public class NoAlarmForTomorrowReceiver extends BroadcastReceiver {

    /**
     * Must match the id that NoAlarmSetForTomorrowActionReceiver cancels.
     */
    private static final int NOTIFICATION_ID = 2;

    @Override
    public void onReceive(Context context, Intent intent) {

        // The next daily check is scheduled before the alarms are examined, and only while the
        // feature is enabled.
        PreferencesWrapper preferences = PreferencesWrapper.getInstance(context);
        if (preferences.isNoAlarmSetForTomorrowEnabled()) {
            long timeAsLong = preferences.getNoAlarmSetForTomorrowTime();

            timeAsLong = DateUtil.calculateNoAlarmSetForTomorrowTime(timeAsLong);

            NotificationAlarmRepository.sharedInstance(context).scheduleNoAlarmForWeekdaysNotification(timeAsLong);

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

        // lowerBound holds the start of tomorrow, the low end of the range.
        long lowerBound = time.getTimeInMillis();
        // HOUR is the 12-hour field and the hour is AM midnight, so 24 rolls over to the following
        // midnight. For example, on Monday lowerBound is Tuesday 00:00 and upperBound is Wednesday
        // 00:00.
        time.set(Calendar.HOUR, 24);
        long upperBound = time.getTimeInMillis();


        boolean showNotification = true;
        List<Alarm> alarms = DataManager.getSharedInstance(context).getAlarms();
        for (Alarm alarm : alarms) {
            // Inactive alarms never suppress the reminder.
            if (!alarm.isActive())
                continue;

            // A half-open range: an alarm exactly at the end of tomorrow counts as the next day.
            if (alarm.getTime() >= lowerBound && alarm.getTime() < upperBound) {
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

        // Only while the reminder is on: a broadcast still pending when it was turned off posts
        // nothing.
        if (showNotification && preferences.isNoAlarmSetForTomorrowEnabled()) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting with the fixed id replaces any earlier reminder instead of stacking them.
            notificationManager.notify(NOTIFICATION_ID, LocalNotificationFactory.buildNoAlarmForTomorrowNotification(context));
        }

    }
}
