/*
 * String keys and values for analytics events and their parameters, used by the event senders in
 * this package.
 */
package com.rendaro.alert.analytics;

public class FlurryConstants {

    public static final String PARAM_DISMISS_TIME = "dismiss_time";
    public static final String PARAM_THEME = "theme_id";
    public static final String PARAM_SNOOZE_COUNT = "snooze_count";
    public static final String ALARM_DISMISS = "alarm_dismiss";
    public static final String ALARM_SNOOZE = "alarm_snooze";
    public static final String PARAM_SNOOZE_COUNT_LIMIT = "snooze_count_limit";
    public static final String PARAM_SNOOZE_MINUTES = "snooze_timer_minutes";
    public static final String MISSED = "missed";
    public static final String REACHED = "reached";
    public static final String PARAM_APP = "app";
    public static final String MULTIPLE_ALARM = "multiple_alarm";
    public static final String PREVIEW_THEME = "preview_theme_id";
    public static final String VIEW_STATS = "view_stats";
    public static final String FEEDBACK = "feedback";
    public static final String NOTIFICATION_REMINDER = "notification_reminder";

    /**
     * GOAL is used as a parameter key in both the creation and edit events, with the formatted
     * goal as its value.
     */
    public static final String GOAL = "goal";
    public static final String NO_GOAL = "no goal";

    public static final String MORE_APPS_DETAIL = "more_apps_detail";
    public static final String MORE_APPS = "more_apps";

    /**
     * The package-private constants below are visible only inside this analytics package, which is
     * where the creation and edit events are assembled.
     */
    static final String DEFAULT = "default";

    static final String PARAM_DAY = "day";
    static final String PARAM_TIME = "time";
    static final String PARAM_LABEL_ENABLED = "label_enabled";
    static final String PARAM_REPEAT = "repeat";
    static final String PARAM_SNOOZE_ENABLED = "snooze_enabled";

    static final String ALARM_CREATION = "alarm_creation";
    static final String ALARM_EDIT = "alarm_edit";
    /**
     * These lowercase strings are the boolean parameter values for the alarm events, distinct from
     * the uppercase value used for the other analytics library.
     */
    static final String TRUE = "true";
    static final String FALSE = "false";
}
