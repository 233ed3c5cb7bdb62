/*
 * Static helpers for alarms: building the two alarms a first start stores, drawing random indexes
 * from one shared Random, and checking whether a service class is running. The default alarms take
 * their times from CalendarUtil and their theme from the shared DataManager, looked up by
 * Theme.RANDOM_THEME_ID.
 */
package com.rendaro.alert.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;

import com.rendaro.alert.R;
import com.rendaro.alert.data.DataManager;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.model.Theme;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AlarmUtils {

    private static final Random sRandom = new Random();

    /**
     * The alarms a first start stores: an active weekday morning alarm at 08:00 and an inactive
     * evening one at 19:30, both on the surprise theme.
     */
    public static List<Alarm> generateDefaultAlarms(@NonNull Context context) {
        List<Alarm> alarms = new ArrayList<>();
        Theme surprise = DataManager.getSharedInstance(context).getTheme(Theme.RANDOM_THEME_ID);

        Map<Integer, Boolean> weekdays = new LinkedHashMap<>();
        // Insertion order keeps Monday to Friday in sequence; each day maps to true.
        weekdays.put(Calendar.MONDAY, true);
        weekdays.put(Calendar.TUESDAY, true);
        weekdays.put(Calendar.WEDNESDAY, true);
        weekdays.put(Calendar.THURSDAY, true);
        weekdays.put(Calendar.FRIDAY, true);
        Alarm morning = new Alarm(context.getString(R.string.default_alarm_label_morning),
                CalendarUtil.getAlarmTimeForDefaults(true), surprise, weekdays);
        morning.setActive(true);
        alarms.add(morning);

        // An empty day map gives the evening alarm no repeat days, and without setActive it stays
        // inactive.
        alarms.add(new Alarm(context.getString(R.string.default_alarm_label_evening),
                CalendarUtil.getAlarmTimeForDefaults(false), surprise, new LinkedHashMap<Integer, Boolean>()));

        return alarms;
    }

    /**
     * A random index in [0, bound).
     */
    public static int generateRandomInt(int bound) {
        // Throws IllegalArgumentException when bound is zero or less; a bound of 3 yields 0, 1 or
        // 2.
        return sRandom.nextInt(bound);
    }

    public static boolean isAlarmPlayerServiceRunning(@NonNull Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Compares full class names, so a same-named class in another package is no match.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
