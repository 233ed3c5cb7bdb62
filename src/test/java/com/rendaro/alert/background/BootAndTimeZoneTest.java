/*
 * Checks two system broadcasts against a freshly started app process. After every scheduled system
 * alarm is cancelled, a boot-completed broadcast must schedule the stored alarm's receiver again.
 * A time-zone-changed broadcast must then reach the data manager's observers as a time-zone
 * action, while the next alarm stays the stored one.
 */
package com.rendaro.alert.background;

import static com.rendaro.alert.AlarmTestSupport.alarmManager;
import static com.rendaro.alert.AlarmTestSupport.armAlarm;
import static com.rendaro.alert.AlarmTestSupport.idle;
import static com.rendaro.alert.AlarmTestSupport.scheduled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.rendaro.alert.AlarmTestSupport;
import com.rendaro.alert.AppTestRunner;
import com.rendaro.alert.background.alarm.receivers.AlarmReceiver;
import com.rendaro.alert.data.ObserverAction;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.storage.RedBullAlertApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * P18: a reboot re-arms the stored alarms; a time-zone change refreshes what shows the next alarm.
 */
@RunWith(AppTestRunner.class)
public class BootAndTimeZoneTest {

    @Test
    public void p18BootRearmsStoredAlarmsAndTimeZoneChangeRefreshes() {
        Application app = AlarmTestSupport.startProcess();
        Alarm alarm = armAlarm(app, "Wake up", System.currentTimeMillis() + 60 * 60 * 1000L);
        // The reboot loses every system alarm.
        for (ShadowAlarmManager.ScheduledAlarm scheduled : new ArrayList<>(shadowOf(alarmManager(app)).getScheduledAlarms())) {
            alarmManager(app).cancel(scheduled.operation);
        }
        assertNull(scheduled(app, AlarmReceiver.class, alarm.getId()));

        // Nothing is scheduled any more, so the boot receiver can only rebuild the alarm from
        // stored data; idle() runs the queued broadcast work.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertNotNull(scheduled(app, AlarmReceiver.class, alarm.getId()));

        // The observer is added only after the boot step, so actions.get(0) is the first
        // notification caused by the time-zone change and not one caused by re-arming.
        final List<Integer> actions = new ArrayList<>();
        RedBullAlertApplication.sDataManager.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                actions.add(((ObserverAction) data).getAction());
            }
        });
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        idle();
        assertEquals(ObserverAction.ACTION_TIMEZONE_CHANGE, (int) actions.get(0));
        assertEquals(alarm.getId(), RedBullAlertApplication.sDataManager.getNextAlarm().getId());
    }
}
