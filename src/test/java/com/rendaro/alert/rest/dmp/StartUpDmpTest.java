/*
 * Exercises the start-up path that sends an advertising id to the DMP endpoint of the local test
 * server, and checks the theme parameter of two analytics events. Each DMP test first counts the
 * events the server already holds. It then acts, and nextDmpEvent polls until one more arrives and
 * returns the first new one. The first test runs the loader service that the application started;
 * the second stores an id first and reruns onCreate; the third reads the analytics log lines.
 */
package com.rendaro.alert.rest.dmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.rendaro.alert.AppTestRunner;
import com.rendaro.alert.analytics.FlurryEventFactory;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.model.Theme;
import com.rendaro.alert.storage.PreferencesWrapper;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.LocalServer;

/**
 * P21: the DMP request of the start-up reaches the DMP with the advertising id.
 */
@RunWith(AppTestRunner.class)
public class StartUpDmpTest {

    @Test
    public void aFirstStartLoadsTheAdvertisingIdAndSendsItToTheDmp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The application's start has already queued the loader service, so taking that intent
        // instead of building one also checks that the app asked for it.
        Intent loader = shadowOf(app).getNextStartedService();
        assertEquals(AdvertisingIdLoaderService.class.getName(), loader.getComponent().getClassName());
        // Counting before acting fixes the index of the new event, although the server keeps
        // events from earlier tests.
        int sent = LocalServer.dmpEvents().size();

        // handleIntent runs the service's work on the test thread.
        Robolectric.buildIntentService(AdvertisingIdLoaderService.class, loader).create().handleIntent();

        String advertisingId = PreferencesWrapper.getInstance(app).getAdvertisingId();
        assertNotNull(advertisingId);
        Map<String, String> event = nextDmpEvent(sent);
        assertEquals(advertisingId, event.get("advertising_id"));
        // The start-up event must carry no theme key.
        assertFalse(event.containsKey("theme"));
    }

    @Test
    public void aLaterStartSendsTheStoredIdAtOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferencesWrapper.getInstance(app).setAdvertisingId("stored-ad-id");
        int sent = LocalServer.dmpEvents().size();

        // With an id already stored, rerunning onCreate is expected to send it without waiting for
        // the loader service.
        app.onCreate();

        assertEquals("stored-ad-id", nextDmpEvent(sent).get("advertising_id"));
    }

    @Test
    public void alarmCreationAndEditEventsReportTheThemeUnderItsParameter() {
        Alarm alarm = new Alarm(System.currentTimeMillis());
        alarm.setLabel("Work");
        alarm.setTheme(new Theme(21));
        Alarm edited = new Alarm(alarm);
        edited.setTheme(new Theme(22));

        FlurryEventFactory.sendAlarmCreationFlurryEvent(alarm, false);
        FlurryEventFactory.sendAlarmEditFlurryEvent(alarm, edited);

        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FlurryAgent");
        // The creation message is checked only at its end, since the other fields come before the
        // theme. The edit message holds only the changed theme, so it is checked whole.
        assertTrue(events.get(events.size() - 2).msg.endsWith(", theme_id=21}"));
        assertEquals("logEvent: alarm_edit {theme_id=22}", events.get(events.size() - 1).msg);
    }

    private static Map<String, String> nextDmpEvent(int sent) throws InterruptedException {
        // The loop gives up after ten seconds of wall time and ends as soon as the event count
        // grows.
        long end = System.currentTimeMillis() + 10000;
        List<Map<String, String>> events = LocalServer.dmpEvents();
        while (events.size() == sent && System.currentTimeMillis() < end) {
            // Idling lets main-looper tasks posted by the request code run, and the short sleep
            // gives the server thread time to record the event.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
            events = LocalServer.dmpEvents();
        }
        assertTrue("nothing reached the DMP", events.size() > sent);
        // Returns the first event after the earlier count, not the latest one.
        return events.get(sent);
    }
}
