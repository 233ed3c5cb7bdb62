/*
 * Keeps the app's persisted settings and counters in one named preferences file behind typed
 * getters and setters. A single lazily created instance wraps a SharedPreferencesManager, and each
 * accessor maps to one fixed key, so callers never handle key strings; listeners can be registered
 * to hear about changes. Several flags default to true when unset, so a fresh install reads as
 * first start, with the first-time experience, push notifications and the no-data card all on.
 */
package com.rendaro.alert.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class PreferencesWrapper {
    /**
     * Name of the preferences file; a different name would point every install at a new, empty
     * store.
     */
    private static final String FILE_NAME = "redbullprefs";
    /**
     * Key strings are what is stored on disk; changing one leaves values already saved under the
     * old key unreachable.
     */
    private final String ALARMS = "alarms";
    private final String THEMES = "themes";
    private final String REALM_REMOVED = "realmRemoved";
    private final String FIRST_LOGIN = "com.rendaro.alert.first_login.boolean";
    /**
     * Public, unlike the other keys, so code outside this class can name this key.
     */
    public static final String FIRST_EXPERIENCE = "com.rendaro.alert.first_exp.boolean";
    private final String NO_ALARM_SET_FOR_TOMORROW_ENABLED = "com.rendaro.alert.no_alarms_for_weekdays_enabled.boolean";
    private final String NO_ALARM_SET_FOR_TOMORROW_TIME = "com.rendaro.alert.no_alarms_for_weekdays_time.long";

    private final String APP_VERSION = "com.rendaro.alert.app_version.int";
    private final String URBAN_AIRSHIP_FEEDBACK_LAUNCH_COUNT = "com.rendaro.alert.feedback_launch_count.int";
    private final String URBAN_AIRSHIP_NOTIFICATION_ENABLED = "com.rendaro.alert.urban_airship_notification_enabled.boolean";

    /**
     * Holds the no-data card visibility flag read and written by setNoDataCardVisible and
     * isNoDataCardVisible, whatever the key text says.
     */
    private final String FIRST_STATISTICS_SENT = "com.rendaro.alert.lockscreen_first_dismiss";
    private final String TOTAL_DISMISS_WITH_GOAL_REACHED = "com.rendaro.alert.total_dismiss_with_goal_reached";
    private final String TOTAL_DISMISS_WITH_GOAL = "com.rendaro.alert.total_dismiss_with_goal";
    private static final String ADVERTISING_ID = "com.rendaro.alert.advertising_id.string";

    private final SharedPreferencesManager mPreferencesManager;

    private static PreferencesWrapper sInstance;

    /**
     * The first caller's context builds the one instance; later calls ignore their context and get
     * the same object.
     */
    public static PreferencesWrapper getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new PreferencesWrapper(context);
        }

        return sInstance;
    }

    private PreferencesWrapper(@NonNull Context context) {
        mPreferencesManager = new SharedPreferencesManager(context, FILE_NAME);
    }

    public void registerOnPreferenceChangedListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mPreferencesManager.registerOnPreferenceChangedListener(listener);
    }

    public void unregisterOnPreferenceChangedListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mPreferencesManager.unregisterOnPreferenceChangedListener(listener);
    }

    public String getAlarms() {
        return mPreferencesManager.getString(ALARMS);
    }

    public void setAlarms(String alarms) {
        mPreferencesManager.putString(ALARMS, alarms);
    }

    public String getThemes() {
        return mPreferencesManager.getString(THEMES);
    }

    public void setThemes(String themes) {
        mPreferencesManager.putString(THEMES, themes);
    }

    /**
     * Package-private, so only classes in this package, such as the application class, can read
     * this one-time flag about the old database.
     */
    boolean isRealmRemoved() {
        return mPreferencesManager.getBoolean(REALM_REMOVED, false);
    }

    /**
     * Only ever sets the flag to true; nothing in this class clears it.
     */
    void setRealmRemoved() {
        mPreferencesManager.put(REALM_REMOVED, true);
    }

    public boolean isNoAlarmSetForTomorrowEnabled() {
        return mPreferencesManager.getBoolean(NO_ALARM_SET_FOR_TOMORROW_ENABLED, false);
    }

    public void enableNoAlarmSetForTomorrow(boolean enable) {
        mPreferencesManager.put(NO_ALARM_SET_FOR_TOMORROW_ENABLED, enable);
    }

    public void setNoAlarmSetForTomorrowTime(long reminderTime) {
        mPreferencesManager.putLong(NO_ALARM_SET_FOR_TOMORROW_TIME, reminderTime);
    }

    public long getNoAlarmSetForTomorrowTime() {
        return mPreferencesManager.getLong(NO_ALARM_SET_FOR_TOMORROW_TIME);
    }

    public boolean isFirstStart() {
        return mPreferencesManager.getBoolean(FIRST_LOGIN, true);
    }

    public void setFirstStart(boolean isFirst) {
        mPreferencesManager.put(FIRST_LOGIN, isFirst);
    }

    public boolean isFirstTimeExperienceEnabled() {
        return mPreferencesManager.getBoolean(FIRST_EXPERIENCE, true);
    }

    public void setFirstTimeExperienceEnabled(boolean firstTimeExperience) {
        mPreferencesManager.put(FIRST_EXPERIENCE, firstTimeExperience);
    }

    /**
     * Goes through putStringNonAsync rather than put, like setAdvertisingId.
     */
    public void setAppVersion(String appVersion) {
        mPreferencesManager.putStringNonAsync(APP_VERSION, appVersion);
    }

    public String getAppVersion() {
        return mPreferencesManager.getString(APP_VERSION);
    }

    /**
     * Despite its name this takes no value and resets the counter to 0.
     */
    public void setFeedbackLaunchCount() {
        mPreferencesManager.put(URBAN_AIRSHIP_FEEDBACK_LAUNCH_COUNT, 0);
    }

    private int getFeedbackLaunchCount() {
        return mPreferencesManager.getInt(URBAN_AIRSHIP_FEEDBACK_LAUNCH_COUNT);
    }

    /**
     * Reads the stored count and writes it back plus one, so a stored 4 becomes 5.
     */
    public void increaseFeedbackLaunchCount() {
        mPreferencesManager.put(URBAN_AIRSHIP_FEEDBACK_LAUNCH_COUNT, getFeedbackLaunchCount() + 1);
    }

    public boolean isPushNotificationEnabled() {
        return mPreferencesManager.getBoolean(URBAN_AIRSHIP_NOTIFICATION_ENABLED, true);
    }

    public void enablePushNotification(boolean enabled) {
        mPreferencesManager.put(URBAN_AIRSHIP_NOTIFICATION_ENABLED, enabled);
    }

    public int getDismissCountWithGoalsReached() {
        return mPreferencesManager.getInt(TOTAL_DISMISS_WITH_GOAL_REACHED);
    }

    public int getDismissCountWithGoals() {
        return mPreferencesManager.getInt(TOTAL_DISMISS_WITH_GOAL);
    }

    /**
     * Each call counts one dismissal with a goal and, only when goalsReached is true, one with the
     * goal reached, so through this method the reached count can't pass the total; three calls
     * with true, false, true leave totals 3 and 2.
     */
    public void updateGoals(boolean goalsReached) {

        mPreferencesManager.put(TOTAL_DISMISS_WITH_GOAL, getDismissCountWithGoals() + 1);
        if(goalsReached) {
            mPreferencesManager.put(TOTAL_DISMISS_WITH_GOAL_REACHED, getDismissCountWithGoalsReached() + 1);
        }
    }

    public void setNoDataCardVisible(boolean visible) {
        mPreferencesManager.put(FIRST_STATISTICS_SENT, visible);
    }

    /**
     * Defaults to true, so the card counts as visible until setNoDataCardVisible(false) is called.
     */
    public boolean isNoDataCardVisible() {
        return mPreferencesManager.getBoolean(FIRST_STATISTICS_SENT, true);
    }

    public void setAdvertisingId(String advertisingId) {
        mPreferencesManager.putStringNonAsync(ADVERTISING_ID, advertisingId);
    }

    @Nullable
    public String getAdvertisingId() {
        return mPreferencesManager.getString(ADVERTISING_ID);
    }

    public long getLastAlarmTime() {
        // The key is declared locally and has no setter in this class.
        String LAST_ALARM_TIME = "com.rendaro.alert.last_alarm_time.long";
        return mPreferencesManager.getLong(LAST_ALARM_TIME);
    }
}
