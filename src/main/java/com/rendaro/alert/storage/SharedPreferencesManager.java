/*
 * Typed getters and putters over a single SharedPreferences file, plus a static shared instance.
 * Whichever instance is constructed first becomes the shared one, so the file that the static
 * accessors read depends on construction order; if none exists yet, the context-taking accessor
 * creates one with the default file name.
 */
package com.rendaro.alert.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

/**
 * One preferences file behind both wrappers: PreferencesWrapper builds it with its file name, and
 * the first instance made that way is also the shared instance the static SharedPreferencesWrapper
 * reads, so a value one wrapper writes the other reads. A missing int or long is 0, a missing
 * string null. The plain puts apply; putStringNonAsync commits at once.
 */
public class SharedPreferencesManager {

    private static final String DEFAULT_FILE_NAME = "redbullprefs";

    /**
     * Assigned only by the constructor and only while null, so later instances built with other
     * file names never replace it.
     */
    private static SharedPreferencesManager sInstance;

    private final SharedPreferences mPreferences;

    public SharedPreferencesManager(@NonNull Context context, @NonNull String fileName) {
        // The application context keeps the preferences from holding on to a shorter-lived context
        // such as an activity.
        mPreferences = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (sInstance == null) {
            sInstance = this;
        }
    }

    public static SharedPreferencesManager getSharedInstance(@NonNull Context context) {
        if (sInstance == null) {
            // The constructor stores itself into sInstance, so the new object does not need to be
            // kept here.
            new SharedPreferencesManager(context, DEFAULT_FILE_NAME);
        }
        return sInstance;
    }

    /**
     * Returns null until some instance has been constructed, for example by PreferencesWrapper or
     * the context-taking overload.
     */
    public static SharedPreferencesManager getSharedInstance() {
        return sInstance;
    }

    /**
     * SharedPreferences keeps its listeners only weakly, so the caller must hold a strong
     * reference or the listener may stop being called.
     */
    public void registerOnPreferenceChangedListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnPreferenceChangedListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public boolean exists(String key) {
        return mPreferences.contains(key);
    }

    public String getString(String key) {
        return mPreferences.getString(key, null);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * The Async variants only delegate; apply() updates memory at once and writes to disk in the
     * background.
     */
    public void putStringAsync(String key, String value) {
        putString(key, value);
    }

    public void putStringNonAsync(String key, String value) {
        // commit() writes to disk on the calling thread before returning, unlike the apply() used
        // by the other puts.
        mPreferences.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void putBooleanAsync(String key, boolean value) {
        putBoolean(key, value);
    }

    public int getInt(String key) {
        return mPreferences.getInt(key, 0);
    }

    public void put(String key, int value) {
        putInt(key, value);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public void putLongAsync(String key, long value) {
        putLong(key, value);
    }
}
