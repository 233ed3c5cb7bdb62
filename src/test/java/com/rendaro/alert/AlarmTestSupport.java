package com.rendaro.alert;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Looper;

import com.rendaro.alert.background.alarm.SystemAlarmRepository;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.model.Theme;
import com.rendaro.alert.storage.RedBullAlertApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the ringing tests share: a fresh process without the default alarms, an armed alarm, and
 * the system's side (scheduled alarms, started components, posted notifications).
 */
public final class AlarmTestSupport {

    private AlarmTestSupport() {
    }

    /**
     * A new process: the Application starts again on fresh singletons; the default alarms it
     * stores on a first start are deleted.
     */
    public static Application startProcess() {
        TestProcess.restart();
        Application app = RuntimeEnvironment.getApplication();
        app.onCreate();
        for (Alarm alarm : new ArrayList<>(RedBullAlertApplication.sDataManager.getAlarms())) {
            SystemAlarmRepository.sharedInstance(app).cancel(alarm);
            RedBullAlertApplication.sDataManager.delete(alarm);
        }
        return app;
    }

    /**
     * A new process on a fresh install: the Application stores and arms the default alarms.
     */
    public static void firstStart(Application app) {
        app.getSharedPreferences("redbullprefs", 0).edit().clear().commit();
        TestProcess.restart();
        app.onCreate();
    }

    /**
     * Stores and arms an active alarm with the random theme; repeating on the given days.
     */
    public static Alarm armAlarm(Context context, String label, long time, int... days) {
        Map<Integer, Boolean> daysToRepeat = new LinkedHashMap<>();
        for (int day : days) {
            daysToRepeat.put(day, true);
        }
        Alarm alarm = new Alarm(label, time, RedBullAlertApplication.sDataManager.getTheme(Theme.RANDOM_THEME_ID), daysToRepeat);
        alarm.setActive(true);
        RedBullAlertApplication.sDataManager.add(alarm);
        SystemAlarmRepository.sharedInstance(context).add(alarm);
        return alarm;
    }

    /**
     * The system alarm that sends the given receiver for the alarm id, or null.
     */
    public static ShadowAlarmManager.ScheduledAlarm scheduled(Context context, Class<?> receiver, int alarmId) {
        for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf(alarmManager(context)).getScheduledAlarms()) {
            Intent intent = shadowOf(scheduled.operation).getSavedIntent();
            if (receiver.getName().equals(intent.getComponent().getClassName())
                    && intent.getIntExtra("com.rendaro.alert.intent_extra_alarm_id", -1) == alarmId) {
                return scheduled;
            }
        }
        return null;
    }

    /**
     * Fires the system alarm as AlarmManager would.
     */
    public static void fire(Context context, ShadowAlarmManager.ScheduledAlarm scheduled) {
        shadowOf(alarmManager(context)).fireAlarm(scheduled);
        idle();
    }

    public static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public static Notification notification(Context context, int id) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /**
     * The latest start of the given service or activity, or null; earlier starts are dropped.
     */
    public static Intent started(Application app, Class<?> component) {
        Intent found = null;
        Intent intent;
        while ((intent = component.getSimpleName().endsWith("Activity")
                ? shadowOf(app).getNextStartedActivity() : shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null && component.getName().equals(intent.getComponent().getClassName())) {
                found = intent;
            }
        }
        return found;
    }

    /**
     * The host's media: every source plays for 400 ms and is recorded in the returned list; a
     * bundled sound (a file descriptor on the resource APK) is known as "asset:///ringtones/NAME".
     */
    public static List<DataSource> recordPlayedMedia() throws IOException {
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        final Map<Long, String> names = new HashMap<>();
        for (String name : assets.list("ringtones")) {
            try (AssetFileDescriptor fd = assets.openFd("ringtones/" + name)) {
                names.put(fd.getStartOffset(), "asset:///ringtones/" + name);
            }
        }
        DataSource.setFileDescriptorTransform((fd, offset) -> names.getOrDefault(offset, "fd@" + offset));
        final List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(400, 0);
        });
        return played;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds (work on other threads, such as requests to
     * the local server or database tasks, posts its results there); fails after two seconds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
