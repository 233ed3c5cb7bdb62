/*
 * Robolectric tests that follow an alarm from its scheduled receiver to the lock screen, and then
 * to dismissal, snooze or leaving the screen. After each step they check stored statistics, alarm
 * state, scheduled triggers and notifications. setUp starts a fresh process for every test and
 * reads the data manager from the application's static field. The shared helpers fire scheduled
 * intents and build the recorded components by hand, and they idle the main looper so posted work
 * runs before each assertion. openLockScreen, drag and send are the local steps that open the
 * screen, move the circle and press notification actions.
 */
package com.rendaro.alert.ui.activities;

import static com.rendaro.alert.AlarmTestSupport.armAlarm;
import static com.rendaro.alert.AlarmTestSupport.fire;
import static com.rendaro.alert.AlarmTestSupport.idle;
import static com.rendaro.alert.AlarmTestSupport.idleUntil;
import static com.rendaro.alert.AlarmTestSupport.notification;
import static com.rendaro.alert.AlarmTestSupport.scheduled;
import static com.rendaro.alert.AlarmTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rendaro.alert.AlarmTestSupport;
import com.rendaro.alert.AppTestRunner;
import com.rendaro.alert.R;
import com.rendaro.alert.background.alarm.player.AlarmRingerService;
import com.rendaro.alert.background.alarm.receivers.AlarmReceiver;
import com.rendaro.alert.background.downloader.LoadWallpaperIntoCacheService;
import com.rendaro.alert.constants.IntentExtrasInternal;
import com.rendaro.alert.data.DataManager;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.model.Statistics;
import com.rendaro.alert.model.Theme;
import com.rendaro.alert.storage.RedBullAlertApplication;
import com.rendaro.alert.ui.views.lockscreen.SnoozeValuesViewWithIndicator;
import com.rendaro.alert.utils.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * P12 to P15: an alarm fires, and its lock screen is dismissed, snoozed or left.
 */
@RunWith(AppTestRunner.class)
public class LockScreenActivityTest {

    /**
     * Milliseconds in one minute; the long literal keeps every product built from it in long
     * arithmetic.
     */
    private static final long MINUTE = 60 * 1000L;

    private Application mApp;
    private DataManager mDataManager;

    /**
     * Runs before every test, so each test begins from a newly started application; the manager is
     * read after startProcess because it is taken from the application class's static field.
     */
    @Before
    public void setUp() {
        mApp = AlarmTestSupport.startProcess();
        mDataManager = RedBullAlertApplication.sDataManager;
    }

    @Test
    public void p12FirstStartsMorningAlarmFiresOpensTheLockScreenAndRingsItsThemesSound() throws Exception {
        // Recording starts before first start so that the sound played when the alarm rings is
        // captured; the test later expects exactly one entry.
        List<DataSource> played = AlarmTestSupport.recordPlayedMedia();
        AlarmTestSupport.firstStart(mApp);
        // The manager is read again after firstStart, and the test then expects the first alarm it
        // holds to exist.
        mDataManager = RedBullAlertApplication.sDataManager;
        Alarm alarm = mDataManager.getAlarms().get(0);

        // Fires the pending intent that the alarm scheduled for the alarm receiver, as if its
        // trigger time had come.
        fire(mApp, scheduled(mApp, AlarmReceiver.class, alarm.getId()));
        // The device stays awake from the receiver until the lock screen is started.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock != null && wakeLock.isHeld());
        // Running the wallpaper cache service's start command is the step after which the wake
        // lock must be released and the lock screen start must be recorded.
        Robolectric.buildService(LoadWallpaperIntoCacheService.class, started(mApp, LoadWallpaperIntoCacheService.class))
                .create().startCommand(0, 1);
        assertFalse(wakeLock.isHeld());
        Intent lockScreen = started(mApp, LockScreenActivity.class);
        assertEquals(alarm.getId(), lockScreen.getIntExtra(IntentExtrasInternal.ALARM_ID, -1));
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // label and snooze band views exist for the checks below.
        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class, lockScreen).setup().get();
        // The ringer service is built and started by hand because Robolectric only records started
        // services and does not run them.
        Robolectric.buildService(AlarmRingerService.class, started(mApp, AlarmRingerService.class))
                .create().startCommand(0, 1);

        assertEquals(mApp.getString(R.string.default_alarm_label_morning),
                ((TextView) activity.findViewById(R.id.lock_screen_alarm_label)).getText().toString());
        assertTrue(AlarmRingerService.isRinging(alarm));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lock_screen_snooze_values).getVisibility());
        // The surprise theme rings the bundled sound of a theme, not the online fallback.
        List<DataSource> bundled = new ArrayList<>();
        // Builds the asset source of every bundled theme's sound except the random theme id, so
        // the single played source must belong to a concrete theme.
        for (int themeId : mApp.getResources().getIntArray(R.array.precompiled_theme_ids)) {
            if (themeId != Theme.RANDOM_THEME_ID) {
                bundled.add(DataSource.toDataSource("asset:///ringtones/rb_soundscapes_" + themeId + ".mp3"));
            }
        }
        assertEquals(1, played.size());
        assertTrue(bundled.contains(played.get(0)));
        // While the alarm rings, its notification must carry the ongoing flag.
        assertTrue((notification(mApp, alarm.getId()).flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // A repeating alarm stays on once it fires.
        assertTrue(mDataManager.getAlarm(alarm.getId()).isActive());
    }

    @Test
    public void p13DragUpDismissesStoresStatisticsAndTheFeedbackLeadsHome() throws Exception {
        // The trigger is set an hour ahead and the lock screen is opened directly instead of
        // firing the alarm.
        Alarm alarm = armAlarm(mApp, "Wake up", System.currentTimeMillis() + 60 * MINUTE);
        // It rang five minutes ago and was snoozed once; the goal is ten minutes.
        alarm.setGoal(10 * 60000);
        alarm.setSnoozeCount(1);
        alarm.setSnoozedDelta(5 * MINUTE);
        View circle = openLockScreen(alarm).get().findViewById(R.id.lock_screen_circle);

        // Dragging by minus the circle's top moves it up to the top edge, which is the dismiss
        // gesture.
        drag(circle, -circle.getTop());

        List<Statistics> stats = mDataManager.getStats();
        assertEquals(1, stats.size());
        assertEquals(alarm.getId(), stats.get(0).getAlarmId());
        // The 10000 ms tolerance allows for the time that passes between arming and dismissing.
        assertEquals(5 * MINUTE, stats.get(0).getDismissTime(), 10000);
        // Dismissing must stop the ringer service and remove the alarm's notification.
        assertEquals(AlarmRingerService.class.getName(), shadowOf(mApp).getNextStoppedService().getComponent().getClassName());
        assertNull(notification(mApp, alarm.getId()));
        Intent feedback = started(mApp, FeedbackActivity.class);
        assertEquals(alarm.getId(), feedback.getIntExtra(IntentExtrasInternal.ALARM_ID, -1));
        ActivityController<FeedbackActivity> feedbackController = Robolectric.buildActivity(FeedbackActivity.class, feedback).setup();
        FeedbackActivity feedbackActivity = feedbackController.get();
        assertEquals(mApp.getString(R.string.feedback_goal_reached),
                ((TextView) feedbackActivity.findViewById(R.id.feedback_goal_status)).getText().toString());
        feedbackActivity.findViewById(R.id.feedback_close_button).performClick();
        // Once the screen is destroyed its clock stops ticking.
        feedbackController.pause().stop().destroy();
        idle();
        TextView clock = (TextView) feedbackActivity.findViewById(R.id.lock_current_time);
        // The text is blanked and the test waits over a second; a tick still scheduled after
        // destroy would write the time back.
        clock.setText("");
        Thread.sleep(1100);
        idle();
        assertEquals("", clock.getText().toString());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started(mApp, HomeActivity.class)).setup().get();
        TextView goals = (TextView) home.findViewById(R.id.stats_goal_unit);
        // The home screen fills its statistics later, so the test idles until the goal counter
        // reads 1/1.
        idleUntil(() -> "1/1".equals(goals.getText().toString()));
        // The total shown must equal the first formatted part of the stored dismiss time.
        assertEquals(DateUtil.timeFormatForStatistics(mApp, stats.get(0).getDismissTime(), true, true)[0],
                ((TextView) home.findViewById(R.id.stats_total_dismiss_value)).getText().toString());
    }

    @Test
    public void p14SnoozeFiveRingsAgainAndItsNotificationDismisses() {
        Alarm alarm = armAlarm(mApp, "Wake up", System.currentTimeMillis() + 60 * MINUTE);
        LockScreenActivity activity = openLockScreen(alarm).get();
        SnoozeValuesViewWithIndicator bands = (SnoozeValuesViewWithIndicator) activity.findViewById(R.id.lock_screen_snooze_values);
        // Index 4 is the fifth band, which the test expects to map to a five-minute snooze.
        View fifthBand = bands.getChildAt(4);
        View circle = activity.findViewById(R.id.lock_screen_circle);

        // dy moves the circle's centre onto the fifth band's centre, in the parent's coordinates.
        // Example: bands top 300, band top 200, band height 40, circle top 100, circle height 80
        // gives 300 + 200 + 20 - 100 - 40 = 380.
        drag(circle, bands.getTop() + fifthBand.getTop() + fifthBand.getHeight() / 2 - circle.getTop() - circle.getHeight() / 2);
        // A second size (as on rotation) keeps ten bands.
        bands.layout(bands.getLeft(), bands.getTop(), bands.getRight(), bands.getBottom() - 100);
        assertEquals(10, bands.getChildCount());

        assertEquals(1, mDataManager.getAlarm(alarm.getId()).getSnoozeCount());
        assertEquals(5, mDataManager.getAlarm(alarm.getId()).getSnoozeInterval());
        // The next trigger must be rescheduled about five minutes from now, within one second.
        assertEquals(System.currentTimeMillis() + 5 * MINUTE, scheduled(mApp, AlarmReceiver.class, alarm.getId()).triggerAtTime, 1000.0);
        Notification snoozed = notification(mApp, alarm.getId());
        // Only the start of the text is checked against the snoozing copy, because more text may
        // follow it.
        assertTrue(snoozed.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
                .startsWith(mApp.getString(R.string.notification_snoozing_text)));

        // Firing the snoozed trigger must start the wallpaper cache service again, the same first
        // step seen in p12.
        fire(mApp, scheduled(mApp, AlarmReceiver.class, alarm.getId()));
        assertNotNull(started(mApp, LoadWallpaperIntoCacheService.class));

        // The snoozed notification's first action dismisses it: sending it removes the
        // notification and resets the snooze count to zero.
        send(snoozed.actions[0]);
        assertNull(notification(mApp, alarm.getId()));
        assertEquals(0, mDataManager.getAlarm(alarm.getId()).getSnoozeCount());
    }

    @Test
    public void p15OngoingNotificationDismissesAndSnoozesAndLeavingIsMissed() {
        Alarm first = armAlarm(mApp, "First", System.currentTimeMillis() + 60 * MINUTE);
        openLockScreen(first);
        // On the ringing notification the first action dismisses, which must record one statistic
        // and start the feedback screen.
        send(notification(mApp, first.getId()).actions[0]);
        assertNotNull(started(mApp, FeedbackActivity.class));
        assertEquals(1, mDataManager.getStats().size());

        Alarm second = armAlarm(mApp, "Second", System.currentTimeMillis() + 60 * MINUTE);
        openLockScreen(second);
        // The second action snoozes, which must count one snooze and leave a new trigger
        // scheduled.
        send(notification(mApp, second.getId()).actions[1]);
        assertEquals(1, mDataManager.getAlarm(second.getId()).getSnoozeCount());
        assertNotNull(scheduled(mApp, AlarmReceiver.class, second.getId()));

        Alarm third = armAlarm(mApp, "Third", System.currentTimeMillis() + 60 * MINUTE);
        ActivityController<LockScreenActivity> controller = openLockScreen(third);
        // Pausing and stopping without a gesture counts as leaving: the activity must finish, the
        // notification must show the missed title, and no trigger may remain scheduled.
        controller.pause().stop();
        assertTrue(controller.get().isFinishing());
        assertEquals(mApp.getString(R.string.notification_missed_title),
                notification(mApp, third.getId()).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(scheduled(mApp, AlarmReceiver.class, third.getId()));
    }

    /**
     * Starts the lock screen with the alarm id extra that p12 checks the receiver chain sends,
     * then idles so work posted during setup runs.
     */
    private ActivityController<LockScreenActivity> openLockScreen(Alarm alarm) {
        ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class,
                new Intent(mApp, LockScreenActivity.class).putExtra(IntentExtrasInternal.ALARM_ID, alarm.getId())).setup();
        idle();
        return controller;
    }

    /**
     * A finger on the circle moves by dy and lets go; the layout follows each move.
     */
    private static void drag(View circle, int dy) {
        // Coordinates are local to the circle: a down at y 10 and a move to 10 + dy give a
        // displacement of exactly dy.
        circle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        circle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
        // Idling after each move lets the layout pass that the move triggers run before the next
        // event.
        idle();
        // The finger returns to its start point before release, and the tests still expect the
        // outcome chosen at the far point.
        circle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
        idle();
        circle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    /**
     * Fires the action's pending intent and turns its checked exception into an AssertionError so
     * callers need no throws clause; the idle afterwards lets whatever the intent leads to run.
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
