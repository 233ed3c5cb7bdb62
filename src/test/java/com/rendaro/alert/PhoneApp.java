package com.rendaro.alert;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.rendaro.alert.background.alarm.player.AlarmRingerService;
import com.rendaro.alert.background.alarm.receivers.AlarmReceiver;
import com.rendaro.alert.background.downloader.LoadWallpaperIntoCacheService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The phone app's start command (see the README): does the host's part under Robolectric. With
 * the local server running (AppTestRunner), Robolectric creates the Application; this starts
 * HomeActivity (or the activity named by -Dactivity=...), prints the texts on the screen and
 * writes a PNG of it (-Dpng=..., default target/<Activity>.png). With -Dfire=true the system's
 * part of an alarm going off is played instead: the earliest armed alarm's PendingIntent is sent
 * and the screen it opens is shown, with the ringer it starts and the sound that rings. Its name
 * ends in neither Test nor Tests, so only `-Dtest=PhoneApp` runs it.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity", "com.rendaro.alert.ui.activities.HomeActivity");
        Intent intent = new Intent(app, Class.forName(name));
        List<DataSource> played = AlarmTestSupport.recordPlayedMedia();
        if (Boolean.getBoolean("fire")) {
            intent = fireEarliestAlarm(app);
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        // The system runs the ringer the lock screen starts; the host's media plays what it is given.
        Intent ringer = AlarmTestSupport.started(app, AlarmRingerService.class);
        if (ringer != null) {
            Robolectric.buildService(AlarmRingerService.class, ringer).create().startCommand(0, 1);
            for (DataSource source : played) {
                System.out.println("=== playing " + ReflectionHelpers.getField(source, "dataSource"));
            }
        }
        AppHost.show(activity, System.getProperty("png", "target/" + type.getSimpleName() + ".png"));
    }

    /**
     * Sends the earliest AlarmReceiver alarm as AlarmManager would, runs the service it starts and
     * returns the activity intent that service starts.
     */
    private static Intent fireEarliestAlarm(Application app) {
        ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm earliest = null;
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
            String receiver = shadowOf(scheduled.operation).getSavedIntent().getComponent().getClassName();
            if (AlarmReceiver.class.getName().equals(receiver)
                    && (earliest == null || scheduled.triggerAtTime < earliest.triggerAtTime)) {
                earliest = scheduled;
            }
        }
        alarms.fireAlarm(earliest);
        shadowOf(getMainLooper()).idle();
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!LoadWallpaperIntoCacheService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildService(LoadWallpaperIntoCacheService.class, service).create().startCommand(0, 1);
        shadowOf(getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }
}
