// Stand-in for com.github.mikephil.charting.utils.Utils of MPAndroidChart, which no registry
// serves: the dp to pixel conversion.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public final class Utils {

    private Utils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
