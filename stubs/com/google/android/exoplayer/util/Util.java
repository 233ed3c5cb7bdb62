// Stand-in for com.google.android.exoplayer.util.Util of ExoPlayer 1.x, which no registry serves:
// the user agent string for media requests.
package com.google.android.exoplayer.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class Util {

    private Util() {
    }

    /** "name/version (Linux; Android release)", with the app's version name. */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = null;
        }
        if (versionName == null) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux; Android " + Build.VERSION.RELEASE + ")";
    }
}
