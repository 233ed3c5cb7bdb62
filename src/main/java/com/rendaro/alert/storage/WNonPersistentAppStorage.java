package com.rendaro.alert.storage;

import android.app.Application;

import com.rendaro.alert.model.Theme;

import java.util.ArrayList;
import java.util.List;

/**
 * Theme list kept in memory only; it is empty again after the process restarts.
 */
public class WNonPersistentAppStorage extends Application {
    static private List<Theme> sThemesList = new ArrayList<>();

    public static void setThemesList(List<Theme> themes) {
        // The list is replaced in place, so references from getThemesList see the new themes.
        sThemesList.clear();
        sThemesList.addAll(themes);
    }

    public static List<Theme> getThemesList() {
        return sThemesList;
    }
}
