/*
 * Drives the local notification receivers through broadcasts on a freshly started process. P16
 * checks that an upcoming-alarm notification is scheduled an hour before an alarm. Its first
 * action dismisses only that alarm, or all near alarms once a second one falls inside the hour.
 * P17 checks the reminder for a tomorrow without alarms, its re-check, its open-Home and turn-off
 * actions, and the new-alarm editor it opens. Helpers find the scheduled reminder check and send a
 * notification action, then run the queued work.
 */
package com.rendaro.alert.notifications.local.receivers;

import static com.rendaro.alert.AlarmTestSupport.alarmManager;
import static com.rendaro.alert.AlarmTestSupport.armAlarm;
import static com.rendaro.alert.AlarmTestSupport.fire;
import static com.rendaro.alert.AlarmTestSupport.idle;
import static com.rendaro.alert.AlarmTestSupport.notification;
import static com.rendaro.alert.AlarmTestSupport.scheduled;
import static com.rendaro.alert.AlarmTestSupport.started;
import static com.rendaro.alert.ui.activities.HomeActivityTest.click;
import static com.rendaro.alert.ui.activities.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.rendaro.alert.AlarmTestSupport;
import com.rendaro.alert.AppTestRunner;
import com.rendaro.alert.R;
import com.rendaro.alert.background.alarm.receivers.AlarmReceiver;
import com.rendaro.alert.data.DataManager;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.notifications.local.LocalNotificationFactory;
import com.rendaro.alert.notifications.local.NotificationAlarmRepository;
import com.rendaro.alert.notifications.local.receivers.future.NoAlarmForTomorrowReceiver;
import com.rendaro.alert.notifications.local.receivers.upcoming.UpcomingNotificationReceiver;
import com.rendaro.alert.storage.PreferencesWrapper;
import com.rendaro.alert.storage.RedBullAlertApplication;
import com.rendaro.alert.ui.activities.HomeActivity;
import com.rendaro.alert.utils.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/**
 * P16 the upcoming-alarm notification and P17 the reminder when tomorrow has no alarm.
 */
@RunWith(AppTestRunner.class)
public class LocalNotificationReceiversTest {

    /**
     * One minute in milliseconds.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final int UPCOMING_ID = UpcomingNotificationReceiver.UPCOMING_NOTIFICATION_ID;
    /**
     * The id the tests look up for the no-alarm reminder; notification() returns null when nothing
     * is posted under it.
     */
    private static final int NO_ALARM_ID = 2;

    private Application mApp;
    private DataManager mDataManager;

    /**
     * Each test starts a new process, so stored alarms and singletons from earlier tests do not
     * leak in.
     */
    @Before
    public void setUp() {
        mApp = AlarmTestSupport.startProcess();
        mDataManager = RedBullAlertApplication.sDataManager;
    }

    @Test
    public void p16UpcomingNotificationAnHourBeforeDismissesNowOrAll() {
        // An hour from this minute: its trigger comes exactly an hour before it.
        Calendar inAnHour = Calendar.getInstance();
        // Seconds and milliseconds are zeroed so the alarm lands on a whole minute: 10:15:42
        // becomes 10:15:00 and then 11:15:00, and the trigger is expected at exactly 10:15:00.
        inAnHour.set(Calendar.SECOND, 0);
        inAnHour.set(Calendar.MILLISECOND, 0);
        inAnHour.add(Calendar.MINUTE, 60);
        Alarm oneOff = armAlarm(mApp, "Once", inAnHour.getTimeInMillis());
        ShadowAlarmManager.ScheduledAlarm upcoming = scheduled(mApp, UpcomingNotificationReceiver.class, oneOff.getId());
        assertEquals(oneOff.getTime() - 60 * MINUTE, upcoming.triggerAtTime);

        // With only one alarm within the hour, the posted notification's first action is
        // dismiss-now.
        fire(mApp, upcoming);
        Notification notification = notification(mApp, UPCOMING_ID);
        assertEquals(mApp.getString(R.string.notification_upcoming_action_dismiss_now), notification.actions[0].title.toString());

        // A repeating alarm 40 minutes away also falls inside the hour; after the update broadcast
        // the notification covers both, and its first action becomes dismiss-all.
        Calendar later = Calendar.getInstance();
        later.add(Calendar.MINUTE, 40);
        // Its one repeat day is today's weekday, so skipping today's ring moves it exactly seven
        // days ahead.
        Alarm repeating = armAlarm(mApp, "Daily", later.getTimeInMillis(), later.get(Calendar.DAY_OF_WEEK));
        long repeatingTime = repeating.getTime();
        mApp.sendBroadcast(new Intent(LocalNotificationFactory.ACTION_UPCOMING_ALARM_UPDATE));
        idle();
        notification = notification(mApp, UPCOMING_ID);
        assertEquals(mApp.getString(R.string.notification_upcoming_action_dismiss_all), notification.actions[0].title.toString());

        // Dismiss-all removes the notification, deactivates the one-off alarm and unschedules its
        // system alarm, and it moves the repeating alarm forward.
        send(notification.actions[0]);
        assertNull(notification(mApp, UPCOMING_ID));
        assertFalse(mDataManager.getAlarm(oneOff.getId()).isActive());
        assertNull(scheduled(mApp, AlarmReceiver.class, oneOff.getId()));
        // The repeating alarm skips this time and rings a week later on its one day.
        assertEquals(repeatingTime + 7 * 24 * 60 * MINUTE, mDataManager.getAlarm(repeating.getId()).getTime());
        // Both the stored time and the system trigger move by 7 × 24 × 60 minutes, which is
        // 604,800,000 ms.
        assertEquals(repeatingTime + 7 * 24 * 60 * MINUTE, scheduled(mApp, AlarmReceiver.class, repeating.getId()).triggerAtTime);
    }

    @Test
    public void p17ReminderWhenTomorrowHasNoAlarmWithAddAndTurnOff() {
        PreferencesWrapper preferences = PreferencesWrapper.getInstance(mApp);
        // The reminder is enabled, with the time DateUtil derives from -1L.
        preferences.enableNoAlarmSetForTomorrow(true);
        preferences.setNoAlarmSetForTomorrowTime(DateUtil.calculateNoAlarmSetForTomorrowTime(-1L));
        Intent check = new Intent(mApp, NoAlarmForTomorrowReceiver.class);

        // No alarm is stored for tomorrow, so the check posts the reminder and schedules its next
        // check.
        mApp.sendBroadcast(check);
        idle();
        Notification reminder = notification(mApp, NO_ALARM_ID);
        assertNotNull(reminder);
        // It checks again at 20:00 the next day.
        assertNotNull(noAlarmCheck());

        // The second action opens Home with FLAG_ACTIVITY_CLEAR_TASK and cancels the reminder; the
        // intent is kept so that Home can be built from it later.
        send(reminder.actions[1]);
        Intent home = started(mApp, HomeActivity.class);
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(notification(mApp, NO_ALARM_ID));

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 7);
        // With an alarm in tomorrow's seven o'clock hour, the same check posts nothing.
        armAlarm(mApp, "Tomorrow", tomorrow.getTimeInMillis());
        mApp.sendBroadcast(check);
        idle();
        assertNull(notification(mApp, NO_ALARM_ID));

        // Deleting the only alarm makes the check post again; its first action turns the setting
        // off, cancels the notification and leaves no check scheduled.
        mDataManager.delete(mDataManager.getAlarms().get(0));
        mApp.sendBroadcast(check);
        idle();
        send(notification(mApp, NO_ALARM_ID).actions[0]);
        assertFalse(preferences.isNoAlarmSetForTomorrowEnabled());
        assertNull(notification(mApp, NO_ALARM_ID));
        assertNull(noAlarmCheck());

        // "Add alarm" opens Home on the new-alarm editor; its save closes Home again.
        HomeActivity added = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        idle();
        assertEquals("New alarm", text(added, R.id.home_up_navigation_text));
        click(added.findViewById(R.id.home_floating_action_button));
        assertEquals(1, mDataManager.getAlarms().size());
        assertTrue(added.isFinishing());
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent targets NoAlarmForTomorrowReceiver, or
     * null when there is none.
     */
    private ShadowAlarmManager.ScheduledAlarm noAlarmCheck() {
        for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf(alarmManager(mApp)).getScheduledAlarms()) {
            if (NoAlarmForTomorrowReceiver.class.getName().equals(
                    shadowOf(scheduled.operation).getSavedIntent().getComponent().getClassName())) {
                return scheduled;
            }
        }
        return null;
    }

    /**
     * Sends the action's PendingIntent as a tap would and turns a canceled intent into a test
     * failure, then idles so the resulting broadcast or activity start is handled before any
     * assertion.
     */
    private static void send(Notification.Action action) {
        try {
            action.actionIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idle();
    }
}
