package com.rendaro.alert.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;

import com.rendaro.alert.R;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.model.Theme;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class AlarmUtils {

    private static final Random sRandom = new Random();

    /**
     * The alarms a first start stores: an active weekday morning alarm at 08:00 and an inactive
     * evening one at 19:30, both on the surprise theme.
     */
    public static List<Alarm> generateDefaultAlarms(@NonNull Context context) {
        List<Alarm> alarms = new ArrayList<>();

        Alarm morning = new Alarm(CalendarUtil.getAlarmTimeForDefaults(true));
        morning.setId(AlarmIdGenerator.generateRandomId());
        morning.setLabel(context.getString(R.string.default_alarm_label_morning));
        morning.getDaysToRepeat().put(Calendar.MONDAY, true);
        morning.getDaysToRepeat().put(Calendar.TUESDAY, true);
        morning.getDaysToRepeat().put(Calendar.WEDNESDAY, true);
        morning.getDaysToRepeat().put(Calendar.THURSDAY, true);
        morning.getDaysToRepeat().put(Calendar.FRIDAY, true);
        morning.setActive(true);
        morning.setTheme(new Theme(Theme.RANDOM_THEME_ID));
        alarms.add(morning);

        Alarm evening = new Alarm(CalendarUtil.getAlarmTimeForDefaults(false));
        evening.setId(AlarmIdGenerator.generateRandomId());
        evening.setLabel(context.getString(R.string.default_alarm_label_evening));
        evening.setActive(false);
        evening.setTheme(new Theme(Theme.RANDOM_THEME_ID));
        alarms.add(evening);

        return alarms;
    }

    /**
     * A random index in [0, bound).
     */
    public static int generateRandomInt(int bound) {
        return sRandom.nextInt(bound);
    }

    public static boolean isAlarmPlayerServiceRunning(@NonNull Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
