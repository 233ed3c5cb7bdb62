/*
 * Keeps one process-wide wake lock in a static field. lockOn creates it on first use and acquires
 * it only if not already held, so repeated calls need just one lockOff. lockOff releases it and
 * drops the reference, so the next lockOn builds a fresh lock.
 */
package com.rendaro.alert.background;

import android.content.Context;
import android.os.PowerManager;

public class StaticWakeLock {
    private static PowerManager.WakeLock sWakeLock = null;

    public static void lockOn(Context context) {
        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        if (sWakeLock == null) {
            sWakeLock = pm.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK
                            | PowerManager.ACQUIRE_CAUSES_WAKEUP
                            | PowerManager.ON_AFTER_RELEASE,
                    "RED BULL ALARM_ID");
        }
        if (!sWakeLock.isHeld()) {
            sWakeLock.acquire();
        }
    }

    public static void lockOff() {
        if (sWakeLock != null && sWakeLock.isHeld()) {
            sWakeLock.release();
            sWakeLock = null;
        }
    }
}
