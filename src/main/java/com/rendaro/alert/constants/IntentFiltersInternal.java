/*
 * Defines the internal action strings that intents and notification actions carry, each a fixed
 * constant prefixed with the package name so it stays distinct from other apps' actions. Sender
 * and receiver must use the same constant, because changing a value stops a receiver registered
 * for the old string from matching.
 */
package com.rendaro.alert.constants;

public class IntentFiltersInternal {
    public static final String INTENT_FILTER_SNOOZED_NOTIFICATION_ACTION_DISMISS           = "com.rendaro.alert.intent_filter_snoozed_notification_action_dismiss";
    public static final String INTENT_FILTER_UPCOMING_ALARM_ACTION_DISMISS                 = "com.rendaro.alert.intent_filter_upcoming_alarm_action_dismiss";
    public static final String INTENT_FILTER_ONGOING_NOTIFICATION_ACTION_DISMISS           = "com.rendaro.alert.intent_filter_ongoing_notification_action_dismiss";
    public static final String INTENT_FILTER_ONGOING_NOTIFICATION_ACTION_SNOOZE            = "com.rendaro.alert.intent_filter_ongoing_notification_action_snooze";
    public static final String INTENT_FILTER_UPDATE_UPCOMING_ALARM_NOTIFICATIONS           = "com.rendaro.alert.intent_filter_update_upcoming_alarm_notifications";
    public static final String INTENT_FILTER_NO_ALARMS_FOR_WEEKDAYS_NOTIFICATION_ACTION_ADD_ALARM  = "com.rendaro.alert.intent_filter_no_alarms_for_weekdays_notification_action_add_alarm";
    public static final String INTENT_FILTER_NO_ALARMS_FOR_WEEKDAYS_NOTIFICATION_ACTION_TURN_OFF   = "com.rendaro.alert.intent_filter_no_alarms_for_weekdays_notification_action_turn_off";
}
