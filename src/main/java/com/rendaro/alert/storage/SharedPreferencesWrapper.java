package com.rendaro.alert.storage;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;

/**
 * All state lives in the preferences behind SharedPreferencesManager's shared instance, and this
 * class keeps no fields besides the key names. The key strings are what the device stores, so
 * renaming one leaves the old value behind and reads the default from then on.
 */
public class SharedPreferencesWrapper {

    /**
     * Shared preferences key for setting if this is the first start
     **/
    private static final String FIRST_LOGIN = "com.rendaro.alert.first_login.boolean";

    /**
     * Shared preferences key for if the first time user experience has been shown or not
     **/
    public static final String FIRST_EXPERIENCE = "com.rendaro.alert.first_exp.boolean";

    /**
     * Shared preferences key for storing the app launch count
     **/
    private static final String APP_LAUNCHES = "com.rendaro.alert.app_launch_count.int";

    /**
     * Shared preferences key for storing the whether rate dialog was clicked or not on the pane
     **/
    private static final String DIALOG_RATE = "com.rendaro.alert.app_rate.boolean";

    /**
     * Shared preferences key for storing the time of the last alarm
     **/
    private static final String LAST_ALARM_TIME = "com.rendaro.alert.last_alarm_time.long";

    /**
     * Shared preferences keys for storing if the user has enabled the alarm for next day
     **/
    private static final String NO_ALARM_SET_FOR_TOMORROW_ENABLED = "com.rendaro.alert.no_alarms_for_weekdays_enabled.boolean";

    /**
     * Shared preferences keys for storing the reminder time for setting the alarm for next day
     **/
    private static final String NO_ALARM_SET_FOR_TOMORROW_TIME = "com.rendaro.alert.no_alarms_for_weekdays_time.long";

    /**
     * Shared preferences key for storing the last dismiss goal
     **/
    private static final String DISMISS_GOAL = "com.rendaro.alert.last_dismiss_goal.long";

    /**
     * Shared preferences key for storing the last dismiss time
     **/
    private static final String DISMISS_TIME = "com.rendaro.alert.last_dismiss_time.long";

    /**
     * Shared preferences key for getting the access token
     **/
    private static final String ACCESS_TOKEN = "com.rendaro.alert.access_token.string";

    /**
     * Shared preferences key for getting the facebook name
     **/
    private static final String FACEBOOK_NAME = "com.rendaro.alert.facebook_name.string";

    /**
     * Shared preferences key for getting the facebook avatar
     **/
    private static final String FACEBOOK_AVATAR = "com.rendaro.alert.facebook_avatar.string";

    /**
     * Shared preferences key for getting the facebook logged in
     **/
    private static final String FACEBOOK_IS_LOGGED_IN = "com.rendaro.alert.facebook_is_logged_in.boolean";

    /**
     * Shared preferences key for getting the google name
     **/
    private static final String GOOGLE_NAME = "com.rendaro.alert.google_name.string";

    /**
     * Shared preferences key for getting the google avatar
     **/
    private static final String GOOGLE_AVATAR = "com.rendaro.alert.google_avatar.string";

    /**
     * Shared preferences key for getting the google logged in
     **/
    private static final String GOOGLE_IS_LOGGED_IN = "com.rendaro.alert.google_is_logged_in.boolean";

    /**
     * Shared preferences key for getting the Twitter name
     **/
    private static final String TWITTER_NAME = "com.rendaro.alert.twitter_name.string";

    /**
     * Shared preferences key for getting the Twitter avatar
     **/
    private static final String TWITTER_AVATAR = "com.rendaro.alert.twitter_avatar.string";

    /**
     * Shared preferences key for getting the Twitter logged in or not
     **/
    private static final String TWITTER_IS_LOGGED_IN = "com.rendaro.alert.twitter_is_logged_in.boolean";

    /**
     * Shared preferences key for getting the version of the app
     **/
    private static final String APP_VERSION = "com.rendaro.alert.app_version.int";

    /**
     * Shared preferences key for getting the presets are added for very first time
     **/
    private static final String DEFAULTS_ADDED = "com.rendaro.alert.defaults_added.boolean";

    /**
     * Shared preferences key for getting whether the random theme is added
     **/
    private static final String RANDOM_THEME_ADDED = "com.rendaro.alert.random_theme_added.boolean";

    /**
     * Shared preferences key for getting whether if the user requested themes from web service at least once
     **/
    private static final String REQUESTED_THEMES_FROM_WEB_AT_LEAST_ONCE = "com.rendaro.alert.requested_themes_from_web.boolean";

    /**
     * Shared preferences key for whether the user is first time user or not
     **/
    private static final String FEEDBACK_FIRST_TIME_USER = "com.rendaro.alert.feedback_first_time_user.boolean";

    /**
     * Shared preferences key for storing feedback app launches
     **/
    private static final String URBAN_AIRSHIP_FEEDBACK_LAUNCH_COUNT = "com.rendaro.alert.feedback_launch_count.int";

    /**
     * Shared preferences key for urban airship notification enable or not
     **/
    private static final String URBAN_AIRSHIP_NOTIFICATION_ENABLED = "com.rendaro.alert.urban_airship_notification_enabled.boolean";

    /**
     * Shared preferences key for storing the display time
     **/
    private static final String APP_OPEN_TIME = "com.rendaro.alert.stored_time.long";

    /**
     * Shared preferences key for storing the no.of times interstitial shown before
     **/
    private static final String APP_OPEN_COUNT = "com.rendaro.alert.app_open_count.int";

    /**
     * Shared preferences key for storing the display time
     **/
    private static final String ALARM_SET_TIME = "com.rendaro.alert.alarm_set_time.long";

    /**
     * Shared preferences key for storing the no.of times interstitial shown before
     **/
    private static final String ALARM_SET_COUNT = "com.rendaro.alert.alarm_set_count.int";

    /**
     * Shared preferences key for storing the display time
     **/
    private static final String LEADERBOARD_TIME = "com.rendaro.alert.leaderboard_time.long";

    /**
     * Shared preferences key for storing the no.of times interstitial shown before
     **/
    private static final String LEADERBOARD_COUNT = "com.rendaro.alert.leaderboard_count.int";

    /**
     * Shared preferences key for storing the display time
     **/
    private static final String STATS_PAGE_TIME = "com.rendaro.alert.stats_page_time.long";

    /**
     * Shared preferences key for storing the no.of times interstitial shown before
     **/
    private static final String STATS_PAGE_COUNT = "com.rendaro.alert.stats_page_count.int";

    /**
     * Shared preferences key for whether the app open interstitial should be shown
     **/
    private static final String SHOW_APP_OPEN = "com.rendaro.alert.show_app_open.boolean";

    /**
     * Shared preferences key for whether the alarm set interstitial should be shown
     **/
    private static final String SHOW_ALARM_SET = "com.rendaro.alert.show_alarm_set.boolean";

    /**
     * Shared preferences key for whether the leaderboard interstitial should be shown
     **/
    private static final String SHOW_LEADERBOARD = "com.rendaro.alert.show_leaderboard.boolean";

    /**
     * Shared preferences key for whether the stats page interstitial should be shown
     **/
    private static final String SHOW_STATS_PAGE = "com.rendaro.alert.show_stats_page.boolean";

    /*** Shared preferences key for storing whether first statistic is sent or not
     * ***/
    private static final String FIRST_STATISTICS_SENT = "com.rendaro.alert" +
            ".lockscreen_first_dismiss";

    /*
     * Shared preferences key for storing current time zone raw offset
     */
    private static final String CURRENT_TIMEZONE_OFFSET = "com.rendaro.alert.timezoneoffset";

    /**
     * Registers a preference changed listener for the specified preferences
     *
     * @param preferencesChangedListener listener to add to the list
     **/
    public static void registerOnPreferenceChangedListener(
            SharedPreferences.OnSharedPreferenceChangeListener preferencesChangedListener) {
        SharedPreferencesManager.getSharedInstance().registerOnPreferenceChangedListener(
                preferencesChangedListener);
    }

    /**
     * Unregisters a preference changed listener for the specified preferences
     *
     * @param preferencesChangedListener listener to remove from the list
     **/
    public static void unregisterOnPreferenceChangedListener(
            SharedPreferences.OnSharedPreferenceChangeListener preferencesChangedListener) {
        SharedPreferencesManager.getSharedInstance().unregisterOnPreferenceChangedListener(
                preferencesChangedListener);
    }

    /**
     * Stores the time when last alarm is set
     *
     * @param alarmTime time of when the last alarm is set
     **/
    public static void setLastAlarmTime(long alarmTime) {
        SharedPreferencesManager.getSharedInstance()
                .putLong(LAST_ALARM_TIME, alarmTime);
    }

    /**
     * Returns the last set alarm time
     *
     * @return time of when the last alarm is set
     **/
    public static long getLastAlarmTime() {
        return SharedPreferencesManager.getSharedInstance()
                .getLong(LAST_ALARM_TIME);
    }

    /**
     * Returns whether 'no alarm set for next day' enabled
     *
     * @return indicates whether alarm set reminder is enabled or not
     **/
    public static boolean isNoAlarmSetForTomorrowEnabled() {
        return SharedPreferencesManager.getSharedInstance()
                .getBoolean(NO_ALARM_SET_FOR_TOMORROW_ENABLED, false);
    }

    /**
     * Enable 'no alarm set for next day' reminder to user
     *
     * @param enable indicate whether the reminder is enabled or not
     **/
    public static void enableNoAlarmSetForTomorrow(boolean enable) {
        SharedPreferencesManager.getSharedInstance()
                .putBooleanAsync(NO_ALARM_SET_FOR_TOMORROW_ENABLED, enable);
    }

    /**
     * Set the time for reminding user to set alarm for next day
     *
     * @param reminderTime reminder time for setting alarm
     **/
    public static void setNoAlarmSetForTomorrowTime(long reminderTime) {
        SharedPreferencesManager.getSharedInstance()
                .putLongAsync(NO_ALARM_SET_FOR_TOMORROW_TIME, reminderTime);
    }

    /**
     * Returns the time for reminding user to set alarm for next day
     *
     * @return reminder time
     **/
    public static long getNoAlarmSetForTomorrowTime() {
        return SharedPreferencesManager.getSharedInstance()
                .getLong(NO_ALARM_SET_FOR_TOMORROW_TIME);
    }

    /**
     * Stores the goal
     *
     * @param goal sets the goal obtained from the user
     **/
    public static void setGoal(long goal) {
        SharedPreferencesManager.getSharedInstance().putLongAsync(DISMISS_GOAL, goal);
    }

    /**
     * Returns the last set goal
     *
     * @return returns the goal that was set by the user or -1 if it is not set
     **/
    public static long getGoal() {
        // -1 is returned when no goal has been stored.
        return SharedPreferencesManager.getSharedInstance().getLong(DISMISS_GOAL, -1L);
    }

    /**
     * Returns whether the goal is set or not
     *
     * @return bool indicating the goal is set or not
     **/
    public static boolean isGoalSet() {
        // Tests whether the key is present rather than its value. A stored -1 therefore counts as
        // set, even though getGoal reports it the same as the unset default.
        return SharedPreferencesManager.getSharedInstance().exists(DISMISS_GOAL);
    }

    /**
     * Stores the date of the goal being set
     *
     * @param time time of when the goal was set
     **/
    public static void setGoalDate(long time) {
        SharedPreferencesManager.getSharedInstance().putLongAsync(DISMISS_TIME, time);
    }

    /**
     * Returns the date of when the goal was set
     *
     * @return returns the time when the goal was set
     **/
    public static long getGoalDate() {
        return SharedPreferencesManager.getSharedInstance().getLong(DISMISS_TIME);
    }

    /**
     * Return whether first time login
     *
     * @return boolean indicating whether its first time login or not
     **/
    public static boolean isFirstStart() {
        // With no stored value this reports a first start, and it turns false only once
        // setFirstStart(false) is written.
        return SharedPreferencesManager.getSharedInstance().getBoolean(FIRST_LOGIN, true);
    }

    /**
     * Set whether first time login
     *
     * @param isFirst whether first time login or not
     **/
    public static void setFirstStart(boolean isFirst) {
        SharedPreferencesManager.getSharedInstance().putBooleanAsync(FIRST_LOGIN, isFirst);
    }

    /**
     * Return whether first time user experience shown or not
     *
     * @return boolean indicating whether its first time user experience shown or not
     **/
    public static boolean isFirstTimeExperience() {
        // Defaults to true until false is written explicitly.
        return SharedPreferencesManager.getSharedInstance().getBoolean(FIRST_EXPERIENCE, true);
    }

    /**
     * Set first time user experience flag
     *
     * @param firstTimeExperience whether first time or not
     **/
    public static void setFirstTimeExperience(boolean firstTimeExperience) {
        SharedPreferencesManager.getSharedInstance().putBoolean(FIRST_EXPERIENCE,
                firstTimeExperience);
    }

    /**
     * Set whether the presets are added to the app or not
     *
     * @param added whether the presets were added or not
     **/
    public static void setPresetAlarmsAdded(boolean added) {
        SharedPreferencesManager.getSharedInstance().putBoolean(DEFAULTS_ADDED, added);
    }

    /**
     * Returns whether the presets are added or not
     *
     * @return whether defaults added or not
     **/
    public static boolean arePresetAlarmsAdded() {
        // With no stored value, the presets count as not yet added.
        return SharedPreferencesManager.getSharedInstance().getBoolean(DEFAULTS_ADDED, false);
    }

    /**
     * Returns whether the random alarm is added or not
     *
     * @return whether random theme added or not
     **/
    public static boolean isRandomAlarmAdded() {
        // With no stored value, the random theme counts as not yet added.
        return SharedPreferencesManager.getSharedInstance().getBoolean(RANDOM_THEME_ADDED, false);
    }

    /**
     * Set whether the random alarm is added to the app or not
     *
     * @param added whether random added or not
     **/
    public static void setRandomThemeAdded(boolean added) {
        SharedPreferencesManager.getSharedInstance().putBoolean(RANDOM_THEME_ADDED, added);
    }

    /**
     * Returns whether app requested themes from webservice atleast once before or not
     *
     * @return whether themes requested at least once before or not
     **/
    public static boolean didRequestedThemesFromWebAtLeastOnce() {
        return SharedPreferencesManager.getSharedInstance().getBoolean(REQUESTED_THEMES_FROM_WEB_AT_LEAST_ONCE, false);
    }

    /**
     * Set whether app requested themes from webservice atleast once before or not
     *
     * @param didRequestThemes whether requested before or not
     **/
    public static void setRequestedThemesFromWebAtLeastOnce(boolean didRequestThemes) {
        SharedPreferencesManager.getSharedInstance().putBoolean(REQUESTED_THEMES_FROM_WEB_AT_LEAST_ONCE, didRequestThemes);
    }

    /**
     * Store the current app version
     *
     * @param version app version
     **/
    public static void setAppVersion(String version) {
        SharedPreferencesManager.getSharedInstance().putString(APP_VERSION, version);
    }

    /**
     * returns the app version
     *
     * @return app version
     **/
    public static String getAppVersion() {
        return SharedPreferencesManager.getSharedInstance().getString(APP_VERSION);
    }

    /**
     * Marks the given social network as logged in
     *
     * @param provider name of the social network
     **/
    public static void setSocialLoginAvailable(String provider) {
        // Matches are exact and case-sensitive, any other name is ignored, and a null provider
        // throws before any check. This only ever sets a flag to true and never clears the flags
        // of the other providers.
        if (provider.equals("facebook")) {
            setFacebookLoggedIn(true);
        } else if (provider.equals("twitter")) {
            setTwitterLoggedIn(true);
        } else if (provider.equals("google")) {
            setGoogleLoggedIn(true);
        }
    }

    /**
     * Store the access token of the user that currently logged in
     *
     * @param accessToken access token
     **/
    public static void setAccessToken(String accessToken) {
        SharedPreferencesManager.getSharedInstance().putString(ACCESS_TOKEN, accessToken);
    }

    /**
     * Returns the access token of the user that is currently logged in
     *
     * @return access token
     **/
    public static String getAccessToken() {
        return SharedPreferencesManager.getSharedInstance().getString(ACCESS_TOKEN);
    }

    /**
     * Store the Facebook user name of the user that currently logged in
     *
     * @param name user name
     **/
    public static void setFacebookName(String name) {
        SharedPreferencesManager.getSharedInstance().putStringAsync(FACEBOOK_NAME, name);
    }

    /**
     * Returns the facebook user name used at the first time authentication
     *
     * @return user name
     **/
    public static String getFacebookName() {
        return SharedPreferencesManager.getSharedInstance().getString(FACEBOOK_NAME);
    }

    /**
     * Store the avatar url of the user that currently logged in
     *
     * @param avatar avatar url
     **/
    public static void setFacebookAvatar(String avatar) {
        SharedPreferencesManager.getSharedInstance().putStringAsync(FACEBOOK_AVATAR, avatar);
    }

    /**
     * Returns the facebook user avatar url used at the first time authentication
     *
     * @return avatar url
     **/
    public static String getFacebookAvatar() {
        return SharedPreferencesManager.getSharedInstance().getString(FACEBOOK_AVATAR);
    }

    /**
     * Store the Facebook logged in flag
     *
     * @param isLoggedIn is logged in
     **/
    public static void setFacebookLoggedIn(boolean isLoggedIn) {
        SharedPreferencesManager.getSharedInstance()
                .putBooleanAsync(FACEBOOK_IS_LOGGED_IN, isLoggedIn);
    }

    /**
     * Returns the facebook user logged in or not
     *
     * @return user logged in or not
     **/
    public static boolean isFacebookLoggedIn() {
        return SharedPreferencesManager.getSharedInstance()
                .getBoolean(FACEBOOK_IS_LOGGED_IN, false);
    }

    /**
     * Store the Google user name of the user that currently logged in
     *
     * @param name user name
     **/
    public static void setGoogleName(String name) {
        SharedPreferencesManager.getSharedInstance().putStringAsync(GOOGLE_NAME, name);
    }

    /**
     * Returns the google user name used at the first time authentication
     *
     * @return user name
     **/
    public static String getGoogleName() {
        return SharedPreferencesManager.getSharedInstance().getString(GOOGLE_NAME);
    }

    /**
     * Store the Google user avatar url of the user that currently logged in
     *
     * @param avatar avatar url
     **/
    public static void setGoogleAvatar(String avatar) {
        SharedPreferencesManager.getSharedInstance().putStringAsync(GOOGLE_AVATAR, avatar);
    }

    /**
     * Returns the Google user avatar url used at the first time authentication
     *
     * @return avatar url
     **/
    public static String getGoogleAvatar() {
        return SharedPreferencesManager.getSharedInstance().getString(GOOGLE_AVATAR);
    }

    /**
     * Store the Google logged in flag
     *
     * @param isLoggedIn is logged in
     **/
    public static void setGoogleLoggedIn(boolean isLoggedIn) {
        SharedPreferencesManager.getSharedInstance()
                .putBooleanAsync(GOOGLE_IS_LOGGED_IN, isLoggedIn);
    }

    /**
     * Returns the Google user logged in or not
     *
     * @return user logged in or not
     **/
    public static boolean isGoogleLoggedIn() {
        return SharedPreferencesManager.getSharedInstance().getBoolean(GOOGLE_IS_LOGGED_IN, false);
    }

    /**
     * Store the Twiter avatar url of the user that currently logged in
     *
     * @param avatar avatar url
     **/
    public static void setTwitterAvatar(String avatar) {
        SharedPreferencesManager.getSharedInstance().putStringAsync(TWITTER_AVATAR, avatar);
    }

    /**
     * Returns the Twitter user avatar url used at the first time authentication
     *
     * @return avatar url
     **/
    public static String getTwitterAvatar() {
        return SharedPreferencesManager.getSharedInstance().getString(TWITTER_AVATAR);
    }

    /**
     * Set the Twitter is logged in or not flag
     *
     * @param isLoggedIn logged in or not
     **/
    public static void setTwitterLoggedIn(boolean isLoggedIn) {
        SharedPreferencesManager.getSharedInstance()
                .putBooleanAsync(TWITTER_IS_LOGGED_IN, isLoggedIn);
    }

    /**
     * Returns the Twitter user logged in or not
     *
     * @return user logged in or not
     **/
    public static boolean isTwitterLoggedIn() {
        return SharedPreferencesManager.getSharedInstance().getBoolean(TWITTER_IS_LOGGED_IN, false);
    }

    /**
     * Store the Twitter user name of the user that currently logged in
     *
     * @param name user name
     **/
    public static void setTwitterName(String name) {
        // Storing a Twitter name also marks Twitter as logged in; the Facebook and Google name
        // setters do not do this.
        setTwitterLoggedIn(true);
        SharedPreferencesManager.getSharedInstance().putStringAsync(TWITTER_NAME, name);
    }

    /**
     * Returns the Twitter user name used at the first time authentication
     *
     * @return user name
     **/
    public static String getTwitterName() {
        return SharedPreferencesManager.getSharedInstance().getString(TWITTER_NAME);
    }

    /**
     * Decrease the app launch count
     **/
    public static void decrementLaunchCount() {
        // Reads and then writes with no lower bound, so past 0 the value goes negative. Because
        // showRateDialog matches only exactly 0, the dialog then stays hidden until setLaunchCount
        // writes a new value.
        SharedPreferencesManager.getSharedInstance()
                .putInt(APP_LAUNCHES, getLaunchCount() - 1);
    }

    /**
     * Set app launch count to 5 if first set is true else, 30
     *
     * @param firstSet is first set or not
     **/
    public static void setLaunchCount(boolean firstSet) {
        // The value is a countdown rather than a tally. With firstSet, the rate dialog becomes due
        // after 5 decrements; otherwise it becomes due after 30.
        if (firstSet)
            SharedPreferencesManager.getSharedInstance().putInt(APP_LAUNCHES, 5);
        else
            SharedPreferencesManager.getSharedInstance()
                    .putInt(APP_LAUNCHES, 30);
    }

    /**
     * Get the app launch count
     *
     * @return app launch count
     **/
    public static int getLaunchCount() {
        return SharedPreferencesManager.getSharedInstance().getInt(APP_LAUNCHES);
    }

    /**
     * Set rate button is clicked or not
     *
     * @param clicked rate button is clicked or not
     **/
    public static void setRateClicked(boolean clicked) {
        SharedPreferencesManager.getSharedInstance().putBoolean(DIALOG_RATE, clicked);
    }

    /**
     * Returns if the rate button is clicked or not
     * Private since performing the logic in showRateDialog only
     *
     * @return rate button is clicked or not
     **/
    private static boolean getRateClicked() {
        return SharedPreferencesManager.getSharedInstance().getBoolean(DIALOG_RATE, false);
    }

    /**
     * Returns whether the rate dialog should be shown: the launch count reached 0
     * and the rate button was not clicked
     *
     * @return rate dialog should be shown or not
     **/
    public static boolean showRateDialog() {
        // Both conditions must hold, so once setRateClicked(true) is stored, the launch count no
        // longer matters.
        return getLaunchCount() == 0 && !getRateClicked();
    }

    public static boolean isFirstTimeUserFeedback() {
        // With no stored value, the user counts as a first-time user.
        return SharedPreferencesManager.getSharedInstance().getBoolean(FEEDBACK_FIRST_TIME_USER, true);
    }

    public static void setFirstTimeUserFeedback(boolean isFirstTimeUser) {
        SharedPreferencesManager.getSharedInstance().putBoolean(FEEDBACK_FIRST_TIME_USER, isFirstTimeUser);
    }

    /**
     * Reset feedback app launch count to 0
     **/
    public static void setFeedbackLaunchCount() {
        // Takes no value and always writes 0, so it resets the count rather than setting it.
        SharedPreferencesManager.getSharedInstance().putInt(URBAN_AIRSHIP_FEEDBACK_LAUNCH_COUNT, 0);
    }

    /**
     * Get the feedback app launch count
     *
     * @return app launch count
     **/
    public static int getFeedbackLaunchCount() {
        return SharedPreferencesManager.getSharedInstance().getInt(URBAN_AIRSHIP_FEEDBACK_LAUNCH_COUNT);
    }

    /**
     * Increase feedback app launch count
     **/
    public static void increaseFeedbackLaunchCount() {
        // The count is read once for the log and again for the write, so the logged value is the
        // one before the increment.
        Log.d("Wrapper", "Wrapper feedbackLaunchCount : " + getFeedbackLaunchCount());
        SharedPreferencesManager.getSharedInstance().putInt(URBAN_AIRSHIP_FEEDBACK_LAUNCH_COUNT, getFeedbackLaunchCount() + 1);
    }

    public static boolean isPushNotificationEnabled() {
        // With no stored value, notifications count as enabled, and only an explicit false turns
        // them off.
        return SharedPreferencesManager.getSharedInstance().getBoolean(URBAN_AIRSHIP_NOTIFICATION_ENABLED, true);
    }

    public static void enablePushNotification(boolean enable) {
        SharedPreferencesManager.getSharedInstance().putBoolean(URBAN_AIRSHIP_NOTIFICATION_ENABLED, enable);
    }

    private static void storeAppOpenTime(long timeInMillis) {
        SharedPreferencesManager.getSharedInstance().putLong(APP_OPEN_TIME, timeInMillis);
    }

    private static void storeShouldShowAppOpenInterstitial(boolean showAppOpenInterstitial) {
        SharedPreferencesManager.getSharedInstance().putBoolean(SHOW_APP_OPEN, showAppOpenInterstitial);
    }

    public static boolean shouldShowAppOpenInterstitial() {
        // Defaults to true, and only isOpenAppShowTime writes false here, after two displays.
        return SharedPreferencesManager.getSharedInstance().getBoolean(SHOW_APP_OPEN, true);
    }

    private static void storeAppOpenInterstitialCount(int appOpenCount) {
        SharedPreferencesManager.getSharedInstance().putInt(APP_OPEN_COUNT, appOpenCount);
    }

    /**
     * Returns if the interstitial should be shown or not based on previous time shown.
     *
     * @return whether the interstitial should be shown
     **/
    public static boolean isOpenAppShowTime() {
        // This is not a pure query. A true result also uses up one of the two display slots and
        // moves the next due day a week out, so a second call on the same day returns false. Call
        // it once for each chance to show the interstitial. The permanent off switch is read
        // through shouldShowAppOpenInterstitial, which this method only writes.
        boolean shownInterstitial=false;

        long storedTime = SharedPreferencesManager.getSharedInstance().getLong(APP_OPEN_TIME);

        Calendar storedCalendar = Calendar.getInstance();
        storedCalendar.setTimeInMillis(storedTime);

        Calendar todayCalendar = Calendar.getInstance();
        // The cleared fields give the base from which the next due time is counted below.
        todayCalendar.set(Calendar.HOUR, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        todayCalendar.set(Calendar.MILLISECOND, 0);

        //Initial value is 0, so schedule the first display a week from now
        if (storedTime != 0) {
            // A result of zero or below means the due day is today or already past.
            int daysRemaining = daysUntil(storedCalendar, todayCalendar);

            if (daysRemaining <= 0) {
                int appOpenCount = SharedPreferencesManager.getSharedInstance().getInt(APP_OPEN_COUNT);
                // Counts 0 and 1 pass, so this interstitial is granted at most twice, and the
                // third due call turns its show flag off instead.
                if (appOpenCount < 2) {
                    // Overdue days are added on top of the week, so a late check pushes the next
                    // display further out. With -3, the next due day is today plus 10, which is
                    // day 113.
                    todayCalendar.add(Calendar.DAY_OF_YEAR, Math.abs(daysRemaining) + 7);
                    storeAppOpenTime(todayCalendar.getTimeInMillis());
                    storeAppOpenInterstitialCount(appOpenCount + 1);

                    shownInterstitial = true;
                } else {
                    // The stored time is not moved here, so every later call lands in this branch
                    // again and rewrites false, while the count stays at 2.
                    storeShouldShowAppOpenInterstitial(false);
                }
            }
        } else {
            // The first call only schedules and never shows, so nothing appears during the first
            // week after the first check.
            todayCalendar.add(Calendar.DAY_OF_YEAR, 7);
            storeAppOpenTime(todayCalendar.getTimeInMillis());
        }

        return shownInterstitial;
    }

    private static void storeAlarmSetTime(long alarmSetTime) {
        SharedPreferencesManager.getSharedInstance().putLong(ALARM_SET_TIME, alarmSetTime);
    }

    public static boolean shouldShowAlarmSetInterstitial() {
        // Defaults to true, and only isAlarmSetShowTime writes false here.
        return SharedPreferencesManager.getSharedInstance().getBoolean(SHOW_ALARM_SET, true);
    }

    private static void storeShouldShowAlarmSetInterstitial(boolean showAlarmSetInterstitial) {
        SharedPreferencesManager.getSharedInstance().putBoolean(SHOW_ALARM_SET, showAlarmSetInterstitial);
    }

    private static void storeAlarmSetInterstitialCount(int alarmSetCount) {
        SharedPreferencesManager.getSharedInstance().putInt(ALARM_SET_COUNT, alarmSetCount);
    }

    /**
     * Returns if the interstitial should be shown or not based on previous time shown.
     *
     * @return whether the interstitial should be shown
     **/
    public static boolean isAlarmSetShowTime() {
        // Same schedule as isOpenAppShowTime, using its own time, count and flag keys. A true
        // result spends a slot and moves the due day, so call it once per display chance.
        boolean shownInterstitial=false;

        long storedTime = SharedPreferencesManager.getSharedInstance().getLong(ALARM_SET_TIME);

        Calendar storedCalendar = Calendar.getInstance();
        storedCalendar.setTimeInMillis(storedTime);

        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.set(Calendar.HOUR, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        todayCalendar.set(Calendar.MILLISECOND, 0);

        //Initial value is 0, so schedule the first display a week from now
        if (storedTime != 0) {
            int daysRemaining = daysUntil(storedCalendar, todayCalendar);

            if (daysRemaining <= 0) {
                // Reads the alarm-set count. The four schedules share no keys, so switching one
                // off leaves the others running.
                int alarmSetCount = SharedPreferencesManager.getSharedInstance().getInt(ALARM_SET_COUNT);
                if (alarmSetCount < 2) {
                    // Overdue days plus 7; for example, two days late gives today plus 9.
                    todayCalendar.add(Calendar.DAY_OF_YEAR, Math.abs(daysRemaining) + 7);
                    storeAlarmSetTime(todayCalendar.getTimeInMillis());
                    storeAlarmSetInterstitialCount(alarmSetCount + 1);

                    shownInterstitial = true;
                } else {
                    // The time stays unchanged, so later calls keep landing here and writing
                    // false.
                    storeShouldShowAlarmSetInterstitial(false);
                }
            }
        } else {
            todayCalendar.add(Calendar.DAY_OF_YEAR, 7);
            storeAlarmSetTime(todayCalendar.getTimeInMillis());
        }

        return shownInterstitial;
    }

    private static void storeLeaderboardTime(long leaderboardTime) {
        SharedPreferencesManager.getSharedInstance().putLong(LEADERBOARD_TIME, leaderboardTime);
    }

    public static boolean shouldShowLeaderboardInterstitial() {
        // Defaults to true, and only isLeaderboardShowTime writes false here.
        return SharedPreferencesManager.getSharedInstance().getBoolean(SHOW_LEADERBOARD, true);
    }

    private static void storeShouldShowLeaderboardInterstitial(boolean showLeaderboardInterstitial) {
        SharedPreferencesManager.getSharedInstance().putBoolean(SHOW_LEADERBOARD, showLeaderboardInterstitial);
    }

    private static void storeLeaderboardInterstitialCount(int leaderboardCount) {
        SharedPreferencesManager.getSharedInstance().putInt(LEADERBOARD_COUNT, leaderboardCount);
    }

    /**
     * Returns if the interstitial should be shown or not based on previous time shown.
     *
     * @return whether the interstitial should be shown
     **/
    public static boolean isLeaderboardShowTime() {
        // Same schedule as isOpenAppShowTime, using the leaderboard keys. The first call only
        // schedules, and a true result spends one of two slots.
        boolean shownInterstitial=false;

        long storedTime = SharedPreferencesManager.getSharedInstance().getLong(LEADERBOARD_TIME);

        Calendar storedCalendar = Calendar.getInstance();
        storedCalendar.setTimeInMillis(storedTime);

        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.set(Calendar.HOUR, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        todayCalendar.set(Calendar.MILLISECOND, 0);

        //Initial value is 0, so schedule the first display a week from now
        if (storedTime != 0) {
            int daysRemaining = daysUntil(storedCalendar, todayCalendar);

            if (daysRemaining <= 0) {
                int leaderboardCount = SharedPreferencesManager.getSharedInstance().getInt(LEADERBOARD_COUNT);
                if (leaderboardCount < 2) {
                    // Overdue days plus 7 from today; for example, on time (0) gives today plus 7.
                    todayCalendar.add(Calendar.DAY_OF_YEAR, Math.abs(daysRemaining) + 7);
                    storeLeaderboardTime(todayCalendar.getTimeInMillis());
                    storeLeaderboardInterstitialCount(leaderboardCount + 1);

                    shownInterstitial = true;
                } else {
                    storeShouldShowLeaderboardInterstitial(false);
                }
            }
        } else {
            todayCalendar.add(Calendar.DAY_OF_YEAR, 7);
            storeLeaderboardTime(todayCalendar.getTimeInMillis());
        }

        return shownInterstitial;
    }

    private static void storeStatsPageTime(long statsPageTime) {
        SharedPreferencesManager.getSharedInstance().putLong(STATS_PAGE_TIME, statsPageTime);
    }

    public static boolean shouldShowStatsPageInterstitial() {
        // Defaults to true, and only isStatsPageShowTime writes false here.
        return SharedPreferencesManager.getSharedInstance().getBoolean(SHOW_STATS_PAGE, true);
    }

    private static void storeShouldShowStatsPageInterstitial(boolean showStatsPageInterstitial) {
        SharedPreferencesManager.getSharedInstance().putBoolean(SHOW_STATS_PAGE, showStatsPageInterstitial);
    }

    private static void storeStatsPageInterstitialCount(int statsPageCount) {
        SharedPreferencesManager.getSharedInstance().putInt(STATS_PAGE_COUNT, statsPageCount);
    }

    /**
     * Returns if the interstitial should be shown or not based on previous time shown.
     *
     * @return whether the interstitial should be shown
     **/
    public static boolean isStatsPageShowTime() {
        // Same schedule as isOpenAppShowTime, using the stats page keys. The first call only
        // schedules, and a true result spends one of two slots.
        boolean shownInterstitial=false;

        long storedTime = SharedPreferencesManager.getSharedInstance().getLong(STATS_PAGE_TIME);

        Calendar storedCalendar = Calendar.getInstance();
        storedCalendar.setTimeInMillis(storedTime);

        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.set(Calendar.HOUR, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        todayCalendar.set(Calendar.MILLISECOND, 0);

        //Initial value is 0, so schedule the first display a week from now
        if (storedTime != 0) {
            int daysRemaining = daysUntil(storedCalendar, todayCalendar);

            if (daysRemaining <= 0) {
                int statsPageCount = SharedPreferencesManager.getSharedInstance().getInt(STATS_PAGE_COUNT);
                if (statsPageCount < 2) {
                    // Overdue days plus 7 from today; for example, one day late gives today plus
                    // 8.
                    todayCalendar.add(Calendar.DAY_OF_YEAR, Math.abs(daysRemaining) + 7);
                    storeStatsPageTime(todayCalendar.getTimeInMillis());
                    storeStatsPageInterstitialCount(statsPageCount + 1);
                    shownInterstitial = true;
                } else {
                    storeShouldShowStatsPageInterstitial(false);
                }
            }
        } else {
            todayCalendar.add(Calendar.DAY_OF_YEAR, 7);
            storeStatsPageTime(todayCalendar.getTimeInMillis());
        }

        return shownInterstitial;
    }

    /*** sets whether first statistic is sent or not ***/
    public static void setFirstStatisticsSent(boolean sent) {
        SharedPreferencesManager.getSharedInstance().putBoolean(FIRST_STATISTICS_SENT, sent);
    }

    /*** returns the boolean indicating if the statistics is sent or not ***/
    public static boolean isFirstStatisticsSent() {
        // With no stored value, the first statistics count as not yet sent.
        return SharedPreferencesManager.getSharedInstance().getBoolean(FIRST_STATISTICS_SENT, false);
    }

    /*** sets current time zone raw offset ***/
    public static void setCurrentTimezoneRawOffset(long timezoneOffset) {
        SharedPreferencesManager.getSharedInstance().putLong(CURRENT_TIMEZONE_OFFSET,
                timezoneOffset);
    }

    /*** returns the current time zone raw offset or -1 if it is not set ***/
    public static long getCurrentTimezoneRawOffset() {
        return SharedPreferencesManager.getSharedInstance().getLong(CURRENT_TIMEZONE_OFFSET, -1L);
    }

    /**
     * The days from today to the due day, counting the days of today's year for each year between,
     * so the hour kept in the stored time has no effect. For example, due day 100 and today day
     * 103 give -3, and due day 4 of next year and today day 362 give 7.
     */
    private static int daysUntil(Calendar dueCalendar, Calendar todayCalendar) {
        return dueCalendar.get(Calendar.DAY_OF_YEAR) - todayCalendar.get(Calendar.DAY_OF_YEAR)
                + (dueCalendar.get(Calendar.YEAR) - todayCalendar.get(Calendar.YEAR)) * todayCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
    }
}
