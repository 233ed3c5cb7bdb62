package com.rendaro.alert;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The phone app's start command (see the README): does the host's part under Robolectric. With
 * the local server running (AppTestRunner), Robolectric creates the Application; this starts
 * HomeActivity (or the activity named by -Dactivity=...), prints the texts on the screen and
 * writes a PNG of it (-Dpng=..., default target/<Activity>.png). Its name ends in neither Test nor
 * Tests, so only `-Dtest=PhoneApp` runs it.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneApp {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "com.rendaro.alert.ui.activities.HomeActivity");
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type,
                new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
        shadowOf(getMainLooper()).idle();
        AppHost.show(activity, System.getProperty("png", "target/" + type.getSimpleName() + ".png"));
    }
}
