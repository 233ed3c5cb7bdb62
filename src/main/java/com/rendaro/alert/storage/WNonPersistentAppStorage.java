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
        // The list is replaced in place, so references from getThemesList see the new themes. The
        // copy is taken first, so the list from getThemesList itself can be passed back.
        List<Theme> copy = new ArrayList<>(themes);
        sThemesList.clear();
        sThemesList.addAll(copy);
    }

    public static List<Theme> getThemesList() {
        return sThemesList;
    }
}
