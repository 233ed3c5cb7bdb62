/*
 * Event name and value strings for analytics reporting; no logic.
 */
package com.rendaro.alert.analytics;

public class AppsFlyerConstants {
    public static final String ALARM_DISMISSED = "ALARM_DISMISSED";

    public static final String VALUE_TRUE = "TRUE";

}
