package com.rendaro.alert.analytics;

/**
 * The types of allowed placements on Upsight.
 */
class UpsightConstants {

    /**
     * The placement id for the open app interstitial.
     */
    public static final String APP_OPEN = "app_open";

    /**
     * The placement id for the leaderboard interstitial.
     */
    public static final String LEADERBOARD = "leaderboard";

    /**
     * The placement id for the stats interstitial.
     */
    public static final String STATS_PAGE = "stats_page";

    /**
     * The placement id for the alarm set interstitial.
     */
    public static final String ALARM_SET = "alarm_set";

}
