/*
 * Builds analytics parameter maps that describe an alarm and posts them through
 * FlurryManager.postEvent under "alarm_creation" or "alarm_edit". On creation every parameter is
 * reported. On edit, a parameter is put only when the new alarm's value differs from the old one,
 * so an edit that changes nothing tracked posts an empty map. Repeat days are encoded as
 * slash-joined abbreviations looked up in DAYS_ABBREVIATIONS.
 */
package com.rendaro.alert.analytics;

import android.text.TextUtils;
import android.util.Log;

import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.utils.CalendarUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FlurryEventFactory {

    /**
     * Indexed directly by the day keys of getDaysToRepeat, with index 0 left empty, so keys 1 to 7
     * map to SUN to SAT; for example keys 2 and 4 set to true encode as "MON/WED", and a key above
     * 7 would throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] DAYS_ABBREVIATIONS = {"", "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
    private static final String LOG_TAG = FlurryEventFactory.class.getSimpleName();

    public static void sendAlarmCreationFlurryEvent(Alarm alarm, boolean defaultThemeSelected) {
        // LinkedHashMap keeps insertion order, so the parameters are posted in the order they are
        // put below.
        Map<String, String> flurryParams = new LinkedHashMap<>();

        flurryParams.put("time", CalendarUtil.timeMillisToString24hFormat(alarm.getTime()));

        StringBuilder dayValues = new StringBuilder();
        boolean repeat = false;
        for (Map.Entry<Integer, Boolean> entry : alarm.getDaysToRepeat().entrySet()) {
            if (entry.getValue()) {
                repeat = true;
                // A separator is added only once something is already appended, so the result
                // never starts with a slash.
                if (!TextUtils.isEmpty(dayValues)) {
                    dayValues.append("/");
                }
                dayValues.append(DAYS_ABBREVIATIONS[entry.getKey()]);
            }
        }
        flurryParams.put("day", dayValues.toString());
        // repeat is true when at least one day flag is set; with no flags set, "day" is posted as
        // an empty string and repeat as "false".
        flurryParams.put("repeat", repeat ? "true" : "false");
        flurryParams.put("label_enabled", TextUtils.isEmpty(alarm.getLabel()) ? "false" : "true");
        // snooze_enabled is derived from the limit, where 0 means disabled and any other value
        // means enabled.
        flurryParams.put("snooze_enabled", alarm.getSnoozeCountLimit() == 0 ? "false" : "true");
        flurryParams.put("snooze_count", "" + alarm.getSnoozeCountLimit());
        // With the default theme selected, "default" is sent instead of the theme id.
        flurryParams.put(FlurryConstants.PARAM_THEME, defaultThemeSelected ? "default" : String.valueOf(alarm.getTheme().getId()));

        FlurryManager.postEvent("alarm_creation", flurryParams);
    }

    /**
     * @param oldAlarm The original alarm before edit
     * @param newAlarm The edited alarm
     */
    public static void sendAlarmEditFlurryEvent(Alarm oldAlarm, Alarm newAlarm) {
        Map<String, String> flurryParams = new HashMap<>();

        if (newAlarm.getTime() != oldAlarm.getTime()) {
            Log.d(LOG_TAG, "alarm time has changed");
            flurryParams.put("time", "" + CalendarUtil.timeMillisToString24hFormat(newAlarm.getTime()));
        }

        // Map equality compares every day flag, so any single change re-encodes the whole new day
        // list exactly as on creation.
        if (!newAlarm.getDaysToRepeat().equals(oldAlarm.getDaysToRepeat())) {
            Log.d(LOG_TAG, "alarm days to repeat has changed");
            StringBuilder dayValues = new StringBuilder();
            boolean repeat = false;
            for (Map.Entry<Integer, Boolean> entry : newAlarm.getDaysToRepeat().entrySet()) {
                if (entry.getValue()) {
                    repeat = true;
                    if (!TextUtils.isEmpty(dayValues)) {
                        dayValues.append("/");
                    }
                    dayValues.append(DAYS_ABBREVIATIONS[entry.getKey()]);
                }
            }
            flurryParams.put("day", dayValues.toString());
            flurryParams.put("repeat", repeat ? "true" : "false");
        }

        // The comparison ignores case, so a label changed only in letter case posts nothing;
        // label_enabled reflects only whether the new label is empty.
        if (!newAlarm.getLabel().equalsIgnoreCase(oldAlarm.getLabel())) {
            Log.d(LOG_TAG, "alarm label has changed");
            flurryParams.put("label_enabled", TextUtils.isEmpty(newAlarm.getLabel()) ? "false" : "true");
        }

        if (newAlarm.getSnoozeCountLimit() != oldAlarm.getSnoozeCountLimit()) {
            Log.d(LOG_TAG, "alarm snooze count limit has changed");
            flurryParams.put("snooze_count", "" + newAlarm.getSnoozeCountLimit());
        }

        if (!newAlarm.getTheme().equals(oldAlarm.getTheme())) {
            Log.d(LOG_TAG, "alarm theme has changed");
            // Unlike creation, the edit event always reports the numeric theme id and never
            // "default".
            flurryParams.put(FlurryConstants.PARAM_THEME, String.valueOf(newAlarm.getTheme().getId()));
        }

        // Posted even when no parameter changed and the map is empty.
        FlurryManager.postEvent("alarm_edit", flurryParams);
    }
}
