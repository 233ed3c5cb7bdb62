/*
 * Holds the string keys that the watch's activities, services and broadcasts share for intent
 * extras and data map entries.
 */
package com.rendaro.alert.constants;

public class WConstants {

    public static final String TIME_EXTRA = "TIME_EXTRA";
    /**
     * Lookups go by the string value, not the constant name, and three values here differ from
     * their names. Changing a value breaks any sender or reader that still uses the old string.
     */
    public static final String SNOOZE_INTERVAL_EXTRA = "INTERVAL_EXTRA";
    public static final String SNOOZE_COUNT_EXTRA = "COUNT_EXTRA";
    public static final String ALARM_EXTRA = "ALARM_EXTRA";

    public static final String SELECTED_THEME_ID_EXTRA = "SELECTED_THEME_ID_EXTRA";

    public static final String BACKGROUND_IMAGE = "BACKGROUND_IMAGE ";
    public static final String ALARM_FROM_SERVICE = "ALARM_SERVICE";

    /**
     * IMPROVEMENT_TIME, DISMISS_TIME and IS_RECORD name both the data map entries and the extras
     * passed on to the feedback screen.
     */
    public static final String IMPROVEMENT_TIME = "IMPROVEMENT_TIME";
    public static final String DISMISS_TIME = "DISMISS_TIME";

    public static final String IS_RECORD = "IS_RECORD";

    //BroadcastReceiver
    public static final String BROADCAST_EXTRA_SNOOZE_LOCKSCREEN = "snooze_lockscreen";
    /**
     * These are extras on local ACTION_SEND broadcasts. All of those broadcasts share that action,
     * so the key that is present tells a receiver what happened.
     */
    public static final String BROADCAST_EXTRA_DISMISS_LOCKSCREEN = "dismiss_lockscreen";
    public static final String BROADCAST_EXTRA_DISMISS_FEEDBACK   = "dismiss_feedback_screen";
    public static final String BROADCAST_EXTRA_CONNECT_HAPPENED   = "connect_happened";
    public static final String BROADCAST_EXTRA_MISSED_ALARM       = "missed_alarm";
}
