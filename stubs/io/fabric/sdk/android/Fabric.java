/*
 * Stand-in for the Fabric SDK's entry point (io.fabric.sdk.android.Fabric): Fabric.with writes the
 * names of the kits it is given to the Android log. No network.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static final String LOG_TAG = "Fabric";

    private static final Fabric sInstance = new Fabric();

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i(LOG_TAG, "with: " + kit.getClass().getSimpleName());
        }
        return sInstance;
    }
}
