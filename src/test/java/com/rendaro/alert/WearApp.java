package com.rendaro.alert;

import android.app.Activity;

import com.rendaro.alert.background.wear.WWearListenerService;
import com.rendaro.alert.background.wear.WearListenerService;
import com.rendaro.alert.ui.activities.WHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wear app's start command (see the README): does the host's part under Robolectric with the
 * watch qualifier. With the local server running (AppTestRunner), Robolectric creates the phone's
 * Application; this runs the phone's WearListenerService beside the watch's WWearListenerService
 * (the data layer's stand-in connects them), starts WHomeActivity, lets the two sides answer each
 * other, prints the texts on the screen and writes a PNG of it (-Dpng=..., default
 * target/WHomeActivity.png). Only `-Dtest=WearApp` runs it.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "watch")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WearApp {

    @Test
    public void start() throws Exception {
        Robolectric.buildService(WearListenerService.class).create();
        Robolectric.buildService(WWearListenerService.class).create();
        Activity activity = Robolectric.buildActivity(WHomeActivity.class).setup().get();
        // Requests and answers travel on DataSender threads and are delivered on the main looper.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        AppHost.show(activity, System.getProperty("png", "target/WHomeActivity.png"));
    }
}
