/*
 * Keeps the list of themes as a lazily created singleton. The list is read once from JSON in
 * preferences, or built from three parallel resource arrays and saved when nothing usable is
 * stored. get maps an alarm's theme to the stored instance by id. reset merges new themes, then
 * has AlarmRepository re-bind every alarm to the current instances. save writes JSON only when it
 * differs from what is stored.
 */
package com.rendaro.alert.data.repository;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.rendaro.alert.R;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.model.Theme;
import com.rendaro.alert.model.gson.AnnotationExclusionStrategy;
import com.rendaro.alert.storage.PreferencesWrapper;

import java.util.ArrayList;
import java.util.List;

public class ThemeRepository {

    private static ThemeRepository sInstance;

    private List<Theme> mThemes;
    private Context mContext;

    public static ThemeRepository getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ThemeRepository(context.getApplicationContext());
        }

        return sInstance;
    }

    private ThemeRepository(Context context) {
        mContext = context;

        String result = PreferencesWrapper.getInstance(context).getThemes();
        if (!TextUtils.isEmpty(result)) {
            try {
                Gson gson = new GsonBuilder().create();
                mThemes = gson.fromJson(result, new TypeToken<ArrayList<Theme>>() {
                }.getType());

            } catch (JsonSyntaxException e) {
                // Malformed stored JSON is replaced by the built-in themes, which save then writes
                // over it.
                setPrecompiledThemes();
            }
        } else {
            setPrecompiledThemes();
        }
    }

   private void setPrecompiledThemes() {
        mThemes = new ArrayList<>();

        String[] titles = mContext.getResources().getStringArray(R.array.precompiled_theme_labels);

        int[] ids = mContext.getResources().getIntArray(R.array.precompiled_theme_ids);
        int[] orders = mContext.getResources().getIntArray(R.array.precompiled_theme_order);

        // ids and orders are read at the same index as titles, so both arrays must be at least as
        // long as the labels array.
        for (int i = 0; i < titles.length; i++) {
            mThemes.add(new Theme(ids[i], titles[i], orders[i]));
        }

        save();
    }

    public List<Theme> getAll() {
        return mThemes;
    }

    /**
     * Matches by id only. If theme id 5 is absent from the list, or the alarm has no theme, the
     * first theme is returned, so the list must not be empty.
     */
    public Theme get(@NonNull Alarm alarm) {
        Theme returnTheme;

        if (alarm.getTheme() != null) {
            for (Theme theme : mThemes) {
                if (alarm.getTheme().getId() == theme.getId()) {
                    returnTheme = theme;
                    return returnTheme;
                }
            }

            returnTheme = mThemes.get(0);
        } else {
            returnTheme = mThemes.get(0);
        }

        return returnTheme;
    }

    public void add(Theme theme) {
        mThemes.add(theme);
        save();
    }

    /**
     * Replaces the contents but keeps the same list object, so references obtained from getAll
     * stay current.
     */
    public void add(List<Theme> themes) {
        mThemes.clear();
        mThemes.addAll(themes);
        save();
    }

    public void reset(List<Theme> themes) {
        for (Theme theme : themes) {
            // Upserts by Theme.equals: a matching entry is replaced in place and keeps its
            // position, while others are appended.
            int index = mThemes.indexOf(theme);
            if (index != -1) {
                mThemes.set(index, theme);
            } else {
                mThemes.add(theme);
            }
        }

        // Runs before save so alarms point at the new instances; AlarmRepository does not persist
        // this re-binding.
        AlarmRepository.getInstance(mContext).setAlarmThemes();

        save();
    }

    public void save() {
        Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new AnnotationExclusionStrategy()).create();
        String json = gson.toJson(mThemes);

        String storedJson = PreferencesWrapper.getInstance(mContext).getThemes();
        // Skips an unchanged write. A missing stored value never equals the JSON string, so it is
        // written.
        if (!json.equals(storedJson)) {
            PreferencesWrapper.getInstance(mContext).setThemes(json);
        }
    }

}
