package com.rendaro.alert.analytics;

/**
 * Segment tag names and launch-count thresholds. Each count belongs to the tag declared just above
 * it.
 */
public class UrbanAirshipUserType {

    /**
     * User type tag for power users.
     */
    public static final String POWER_USER = "power_user";
    /**
     * The power user launch count is higher than the regular user count of 5.
     */
    public static final int POWER_USER_LAUNCH_COUNT = 10;

    /**
     * User type tag for regular users.
     */
    public static final String REGULAR_USER = "regular_user";
    public static final int REGULAR_USER_LAUNCH_COUNT = 5;

    /**
     * User type tag for users that have set an alarm at least once.
     */
    public static final String SET_AN_ALARM_ONCE = "set_an_alarm_once";

    /**
     * User type tag for users that haven't set an alarm yet.
     */
    public static final String NEVER_SET_AN_ALARM = "never_set_an_alarm";
}
