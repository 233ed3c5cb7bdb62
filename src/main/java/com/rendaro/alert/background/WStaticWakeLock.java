/*
 * Holds one process-wide wake lock. lockOn creates it on first use and acquires it, and lockOff
 * releases it and clears the field so the next lockOn builds a new one.
 */
package com.rendaro.alert.background;

import android.content.Context;
import android.os.PowerManager;

public class WStaticWakeLock {

    private static PowerManager.WakeLock sWakeLock = null;

    public static void lockOn (Context context ) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if ( pm != null ) {
            if (sWakeLock == null) {
                sWakeLock = pm.newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK |
                                PowerManager.ACQUIRE_CAUSES_WAKEUP |
                                PowerManager.ON_AFTER_RELEASE,
                        "RED BULL ALARM");
            }
            // Wake locks count acquisitions by default, so this check keeps repeated lockOn calls
            // to a single hold that one lockOff undoes.
            if (!sWakeLock.isHeld()) {
                sWakeLock.acquire();
            }
        }
    }

    public static void lockOff () {
        if ( sWakeLock != null ) {
            if ( sWakeLock.isHeld() ) {
                sWakeLock.release();
                sWakeLock = null;
            }
        }
    }

}
