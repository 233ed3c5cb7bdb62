/*
 * Shared string keys, message path names and directory prefixes, plus one integer sentinel; the
 * class holds no logic.
 */
package com.rendaro.alert;

public class CommonConstants {

    public static final String DATA_MAP_EXTRA_CURRENT_ALARM = "current_alarm";

    public static final String MAP_PARAMETER_IMPROVEMENT_TIME = "IMPROVEMENT_TIME";
    public static final String MAP_PARAMETER_DISMISS_TIME = "DISMISS_TIME";
    public static final String MAP_PARAMETER_IMAGE = "IMAGE";
    public static final String MAP_PARAMETER_IS_RECORD = "IS_RECORD";
    /**
     * Each path constant begins with a slash; a sender and a receiver must use the same constant
     * for a message to match.
     */
    public static final String PATH_SEND_STATISTICS_TO_WEAR = "/sendStatisticsToWear";
    public static final String PATH_DISMISS_FEEDBACK_SCREEN_ON_WEAR = "/dismissFeedbackScreenOnWear";
    public static final String PATH_DISMISS_LOCKSCREEN_ON_WEAR = "/dismissLockscreenOnWear";
    public static final String PATH_SHOW_LOCKSCREEN_ON_WEAR = "/showLockscreenOnWear";
    public static final String PATH_MISSED_ALARM = "/missedAlarm";
    public static final String PATH_SHOW_LOCKSCREEN_IMAGE_ON_WEAR = "/showLockscreenImageOnWear";
    public static final String DIRECTORY_PREFIX_THEME = "Theme";
    public static final String DIRECTORY_PREFIX_THUMB = "Thumb";

    /**
     * Set to -1 so it can't collide with a non-negative volume value; compare against this
     * constant, not the literal.
     */
    public static final int USE_SYSTEM_DEFAULT_ALARM_VOLUME = -1;
}
