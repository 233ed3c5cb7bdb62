package com.rendaro.alert.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Map;
import java.util.Random;

public class CommonUtils {

    private static final Random sRandom = new Random();

    /**
     * A random number from min to max, both included.
     */
    public static int randInt(int min, int max) {
        return sRandom.nextInt((max - min) + 1) + min;
    }

    /**
     * A random dismiss time in milliseconds, 1 s to 60 s (the leaderboard's placeholder rows).
     */
    public static int randInt() {
        return randInt(1000, 60000);
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
