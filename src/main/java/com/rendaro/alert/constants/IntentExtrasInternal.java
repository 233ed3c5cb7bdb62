/*
 * Keys for intent extras and broadcast extras passed between the app's own components. Each value
 * is prefixed with the app package so it cannot clash with extras from other apps. Sender and
 * receiver must use the same constant, because Android matches extras by exact string.
 */
package com.rendaro.alert.constants;

public class IntentExtrasInternal {

    /**
     * Keys for data handed to a screen or service: an alarm id, wallpaper locations, a dismiss
     * time, and whole alarms or alarm lists.
     */
    public static final String ALARM_ID = "com.rendaro.alert.intent_extra_alarm_id";
    public static final String WALLPAPER_PATH = "com.rendaro.alert.intent_extra_wallpaper_path";
    public static final String RANDOM_WALLPAPER_URL = "com.rendaro.alert.intent_extra_random_wallpaper_url";
    /**
     * Keys carried by internal broadcasts, such as snoozing or dismissing from the lock screen,
     * closing the feedback screen, or asking the alarm list to refresh.
     */
    public static final String BROADCAST_EXTRA_SNOOZE_TIME = "com.rendaro.alert.snooze_time";
    public static final String BROADCAST_EXTRA_DISMISS_LOCK_SCREEN = "com.rendaro.alert.dismiss_lockscreen";
    public static final String BROADCAST_EXTRA_SNOOZE_LOCK_SCREEN = "com.rendaro.alert.snooze_lockscreen";
    public static final String BROADCAST_EXTRA_DISMISS_FEEDBACK_SCREEN = "com.rendaro.alert.dismiss_feedback_screen";
    public static final String BROADCAST_EXTRA_REFRESH_ALARM_LIST = "com.rendaro.alert.action_refresh_alarm_list";
    public static final String BROADCAST_EXTRA_ALARM_ACTIVATED = "com.rendaro.alert.alarm_activated";
    public static final String DISMISS_TIME = "com.rendaro.alert.intent_extra_dismiss_time";
    public static final String ALARM = "com.rendaro.alert.intent_extra_alarm";
    public static final String ALARM_TO_REMOVE = "com.rendaro.alert.intent_extra_alarm_to_remove";
    public static final String ALARM_LIST = "com.rendaro.alert.intent_extra_alarm_list";
}
