/*
 * Turns alarm objects into string-valued analytics parameter maps and logs them through
 * FlurryAgent. The postEvent overloads are thin wrappers over logEvent, and the creation and edit
 * senders build their maps and go through the map overload. Creation reports every setting,
 * whereas edit compares old and new alarms and reports only the fields that differ, so the two
 * events carry different key sets.
 */
package com.rendaro.alert.analytics;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.flurry.android.FlurryAgent;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.utils.DateUtil;

import java.util.Map;

public class FlurryManager {

    /**
     * Indexed by day key minus one, so keys must run 1 to 7 with 1 giving SUN; any other key
     * throws ArrayIndexOutOfBoundsException.
     */
    private static final String DAYS_ABBREVIATIONS[] = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};


    public static void postEvent(String eventName, String key, String value) {
        Map<String, String> flurryMap = new ArrayMap<>();
        flurryMap.put(key, value);
        FlurryAgent.logEvent(eventName, flurryMap);
    }

    public static void postEvent(String eventName) {
        FlurryAgent.logEvent(eventName);
    }

    public static void postEvent(String eventName, Map<String, String> params) {
        FlurryAgent.logEvent(eventName, params);
    }

    /**
     * Days with a true value are joined by slashes in the map's iteration order, e.g. {2:true,
     * 4:false, 6:true} gives MON/FRI with repeat true; with none true, day is empty and repeat is
     * false. Snooze counts as enabled for any limit but zero. When defaultThemeSelected is true
     * the theme value is the word default and the alarm's theme is never read.
     */
    public static void sendAlarmCreationFlurryEvent(Context context, Alarm alarm, boolean defaultThemeSelected) {
        Map<String, String> flurryParams = new ArrayMap<>();
        flurryParams.put(FlurryConstants.PARAM_TIME, DateUtil.timeMillisToString24hFormat(alarm.getTime()));
        boolean isRepeatAlarm = false;
        StringBuilder builder = new StringBuilder();
        Map<Integer, Boolean> daysToRepeat = alarm.getDaysToRepeat();
        for (Map.Entry<Integer, Boolean> day : daysToRepeat.entrySet()) {
            if (day.getValue()) {
                isRepeatAlarm = true;
                if (!TextUtils.isEmpty(builder)) {
                    builder.append("/");
                }
                builder.append(DAYS_ABBREVIATIONS[day.getKey() - 1]);
            }
        }
        flurryParams.put(FlurryConstants.PARAM_DAY, builder.toString());
        flurryParams.put(FlurryConstants.GOAL, DateUtil.timeFormatGoal(context,alarm.getGoal()));
        flurryParams.put(FlurryConstants.PARAM_REPEAT, isRepeatAlarm ? FlurryConstants.TRUE : FlurryConstants.FALSE);
        flurryParams.put(FlurryConstants.PARAM_LABEL_ENABLED, TextUtils.isEmpty(alarm.getLabel()) ? FlurryConstants.FALSE : FlurryConstants.TRUE);
        flurryParams.put(FlurryConstants.PARAM_SNOOZE_ENABLED, alarm.getSnoozeCountLimit() == 0 ? FlurryConstants.FALSE : FlurryConstants.TRUE);
        flurryParams.put(FlurryConstants.PARAM_SNOOZE_COUNT, "" + alarm.getSnoozeCountLimit());
        flurryParams.put(FlurryConstants.PARAM_THEME, defaultThemeSelected ? FlurryConstants.DEFAULT : String.valueOf(alarm.getTheme().getId()));
        FlurryManager.postEvent(FlurryConstants.ALARM_CREATION, flurryParams);
    }

    /**
     * If no compared field differs, the event is still logged with an empty map. Labels are
     * compared ignoring case, so a case-only change isn't reported, and snooze changes report only
     * the new count, not the enabled flag.
     */
    public static void sendAlarmEditFlurryEvent(Context context, Alarm oldAlarm, Alarm newAlarm) {
        Map<String, String> flurryParams = new ArrayMap<>();

        if (newAlarm.getTime() != oldAlarm.getTime()) {
            flurryParams.put(FlurryConstants.PARAM_TIME, "" + DateUtil.timeMillisToString24hFormat(newAlarm.getTime()));
        }
        // Day and repeat keys are rebuilt together from the new alarm only when the repeat maps
        // differ, using the same join as the creation event.
        if (!newAlarm.getDaysToRepeat().equals(oldAlarm.getDaysToRepeat())) {
            StringBuilder builder = new StringBuilder();
            boolean isRepeatAlarm = false;
            for (Map.Entry<Integer, Boolean> day : newAlarm.getDaysToRepeat().entrySet()) {
                if (day.getValue()) {
                    isRepeatAlarm = true;
                    if (!TextUtils.isEmpty(builder)) {
                        builder.append("/");
                    }
                    builder.append(DAYS_ABBREVIATIONS[day.getKey() - 1]);
                }
            }
            flurryParams.put(FlurryConstants.PARAM_DAY, builder.toString());
            flurryParams.put(FlurryConstants.PARAM_REPEAT, isRepeatAlarm ? FlurryConstants.TRUE : FlurryConstants.FALSE);
        }
        if (!newAlarm.getLabel().equalsIgnoreCase(oldAlarm.getLabel())) {
            flurryParams.put(FlurryConstants.PARAM_LABEL_ENABLED, TextUtils.isEmpty(newAlarm.getLabel()) ? FlurryConstants.FALSE : FlurryConstants.TRUE);
        }
        if (newAlarm.getSnoozeCountLimit() != oldAlarm.getSnoozeCountLimit()) {
            flurryParams.put(FlurryConstants.PARAM_SNOOZE_COUNT, "" + newAlarm.getSnoozeCountLimit());
        }
        if (!newAlarm.getTheme().equals(oldAlarm.getTheme())) {
            flurryParams.put(FlurryConstants.PARAM_THEME, String.valueOf(newAlarm.getTheme().getId()));
        }
        if (newAlarm.getGoal() != oldAlarm.getGoal()) {
            flurryParams.put(FlurryConstants.GOAL, DateUtil.timeFormatGoal(context,newAlarm.getGoal()));
        }
        FlurryManager.postEvent(FlurryConstants.ALARM_EDIT, flurryParams);
    }

}
