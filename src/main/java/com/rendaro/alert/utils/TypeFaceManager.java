package com.rendaro.alert.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the assets, by the paths the R.string.roboto_* strings name, each loaded once.
 */
public class TypeFaceManager {

    private static final Map<String, Typeface> sCache = new HashMap<>();

    public static Typeface get(Context context, String assetPath) {
        synchronized (sCache) {
            Typeface typeface = sCache.get(assetPath);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                sCache.put(assetPath, typeface);
            }
            return typeface;
        }
    }
}
