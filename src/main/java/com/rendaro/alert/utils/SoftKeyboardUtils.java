/*
 * Hides the soft keyboard through the activity's focused view; does nothing when no view has
 * focus.
 */
package com.rendaro.alert.utils;

import android.app.Activity;
import android.view.View;

public class SoftKeyboardUtils {

    public static void hideSoftKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            CommonUtils.hideSoftKeyboard(focused);
        }
    }
}
