/*
 * Runs the phone and the watch in one Robolectric process and checks each wear job end to end:
 * listing, switching, adding, editing and deleting alarms from the watch, the ringing and feedback
 * screens on both sides, and the not-connected placeholder. Each test gets a new
 * LocalBroadcastManager and process in setUp, connects the two listener services, then drives
 * screens by clicks and polls with waitFor until the phone's DataManager or a view shows the
 * result. A screen started for a result is opened with open and answered with close, in that
 * order, and awaitStart picks started screens out of the application's queue.
 */
package com.rendaro.alert.wear;

import static android.os.Looper.getMainLooper;
import static com.rendaro.alert.AlarmTestSupport.armAlarm;
import static com.rendaro.alert.AlarmTestSupport.scheduled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.wearable.view.WearableListView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rendaro.alert.AlarmTestSupport;
import com.rendaro.alert.AppTestRunner;
import com.rendaro.alert.R;
import com.rendaro.alert.background.alarm.receivers.AlarmReceiver;
import com.rendaro.alert.background.wear.WWearListenerService;
import com.rendaro.alert.background.wear.WearListenerService;
import com.rendaro.alert.constants.IntentExtrasInternal;
import com.rendaro.alert.data.DataManager;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.model.Theme;
import com.rendaro.alert.storage.RedBullAlertApplication;
import com.rendaro.alert.storage.WNonPersistentAppStorage;
import com.rendaro.alert.ui.activities.FeedbackActivity;
import com.rendaro.alert.ui.activities.LockScreenActivity;
import com.rendaro.alert.ui.activities.WEditAlarmActivity;
import com.rendaro.alert.ui.activities.WFeedbackActivity;
import com.rendaro.alert.ui.activities.WHomeActivity;
import com.rendaro.alert.ui.activities.WLockScreenActivity;
import com.rendaro.alert.ui.activities.WSetAlarmTimeActivity;
import com.rendaro.alert.ui.activities.WSetSnoozeActivity;
import com.rendaro.alert.ui.activities.WThemesActivity;
import com.rendaro.alert.ui.views.WSwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * W1 to W7: the phone (its Application and WearListenerService) and the watch (WWearListenerService
 * and the W screens) in one process, talking through the data layer's stand-in.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "watch")
public class WearJobsTest {

    /**
     * Alarms are armed an hour ahead, so their time is still to come while the test runs.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    private Application mApp;
    private ServiceController<WearListenerService> mPhone;
    private ActivityController<WHomeActivity> mHome;
    /**
     * Starts taken from the application's queue but not yet claimed by awaitStart; draining the
     * queue while looking for one screen also takes the other side's start (FeedbackActivity and
     * WFeedbackActivity in w6), which waits here for its own call.
     */
    private final List<Intent> mStarted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Screens of earlier tests stay registered in LocalBroadcastManager's instance and would
        // answer this test's broadcasts: this test gets an instance of its own.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        mApp = AlarmTestSupport.startProcess();
        // Emptied so that the waits for a non-empty list, in connectedHome and w4, pass only on
        // themes loaded during this test.
        WNonPersistentAppStorage.setThemesList(new ArrayList<Theme>());
    }

    @After
    public void tearDown() throws Exception {
        // The last answers still on their way arrive in this test, not the next one.
        for (int i = 0; i < 20; i++) {
            // The sleep gives deliveries from outside the main thread time to be posted, and idle
            // runs them; 20 rounds give about 200 ms.
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * The phone side's DataManager, through which the tests set up, change and check the stored
     * alarms.
     */
    private static DataManager phone() {
        return RedBullAlertApplication.sDataManager;
    }

    /** Runs the main looper, where the data layer delivers, until done or 5 s have passed. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // 500 rounds of 10 ms make the 5 s limit; done is checked before each round, so a
        // condition already true costs no wait.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // When time runs out, this fails the test on the condition's last value.
        assertTrue(done.call());
    }

    /** The phone's and the watch's listeners: the data layer connects them. */
    private void connect() {
        // Kept so that w7 can destroy the phone's listener; the watch's isn't needed again.
        mPhone = Robolectric.buildService(WearListenerService.class).create();
        Robolectric.buildService(WWearListenerService.class).create();
    }

    /** Connected, the watch's home listing the phone's alarms. */
    private WHomeActivity connectedHome() throws Exception {
        connect();
        // Kept so that w4 can stop and restart the home.
        mHome = Robolectric.buildActivity(WHomeActivity.class).setup();
        final WHomeActivity home = mHome.get();
        // The list has one row more than the phone has alarms: its last row holds the add button
        // (w3). The themes list must fill too, since setUp emptied it.
        waitFor(() -> list(home).getAdapter().getItemCount() == phone().getAlarms().size() + 1
                && !WNonPersistentAppStorage.getThemesList().isEmpty());
        return home;
    }

    private static WearableListView list(Activity activity) {
        // Any screen that is neither home nor themes is taken to be the set-time screen.
        return (WearableListView) activity.findViewById(activity instanceof WHomeActivity ? R.id.alarm_list_view
                : activity instanceof WThemesActivity ? R.id.theme_list : R.id.set_alarm_time_list);
    }

    private static View row(Activity activity, int position) throws Exception {
        // Rows exist only once the list has laid them out, and a position without a bound row
        // gives null, so this waits first.
        waitFor(() -> list(activity).findViewHolderForAdapterPosition(position) != null);
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen the parent started for a result. */
    private static <T extends Activity> T open(Activity parent, Class<T> type) {
        // Peeked, not taken, so that close can take the same request; the child is built from the
        // started intent, so it gets the parent's extras.
        Intent intent = shadowOf(parent).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The child has finished: its result goes back to the parent. */
    private static void close(Activity parent, Activity child) {
        // Taking the request here keeps the queue in step for the next open of this parent.
        ShadowActivity.IntentForResult request = shadowOf(parent).getNextStartedActivityForResult();
        // The child must have finished itself, for example through its save or cancel button,
        // before its result is handed on.
        assertTrue(child.isFinishing());
        // Delivers the child's result code and intent to the parent as its activity result.
        shadowOf(parent).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Waits for a start of the activity, on either side. */
    private Intent awaitStart(final Class<? extends Activity> type) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent;
            // Moves every start queued since the last call into mStarted.
            while ((intent = shadowOf(mApp).getNextStartedActivity()) != null) {
                mStarted.add(intent);
            }
            // All starts are scanned; when several match, the last one is returned.
            for (Intent started : mStarted) {
                if (type.getName().equals(started.getComponent().getClassName())) {
                    found[0] = started;
                }
            }
            return found[0] != null;
        });
        // Only the returned start is removed; starts of other screens stay for later calls.
        mStarted.remove(found[0]);
        return found[0];
    }

    /** The phone's lock screen for the alarm, and the watch's that it opens. */
    private WLockScreenActivity ring(Alarm alarm, LockScreenActivity[] phoneLockScreen) throws Exception {
        // The phone's lock screen is built for the alarm's id, and the watch's lock screen must
        // then be started on the watch side. The one-element array hands the phone's screen back
        // to the caller.
        phoneLockScreen[0] = Robolectric.buildActivity(LockScreenActivity.class,
                new Intent(mApp, LockScreenActivity.class).putExtra(IntentExtrasInternal.ALARM_ID, alarm.getId())).setup().get();
        return Robolectric.buildActivity(WLockScreenActivity.class, awaitStart(WLockScreenActivity.class)).setup().get();
    }

    @Test
    public void w1WatchListsThePhonesAlarmsAndLoadsItsThemes() throws Exception {
        Alarm alarm = armAlarm(mApp, "Gym", System.currentTimeMillis() + HOUR);
        final WHomeActivity home = connectedHome();

        // Assumes the watch lists alarms in the phone's order, so the phone's index is the row
        // position.
        final int position = phone().getAlarms().indexOf(alarm);
        assertEquals("Gym", ((TextView) row(home, position).findViewById(R.id.alarm_label)).getText().toString());
        assertEquals(phone().getThemes().size(), WNonPersistentAppStorage.getThemesList().size());

        // A change stored on the phone reaches the watch's list.
        alarm.setLabel("Run");
        phone().update(alarm);
        // The row is looked up again on every round, since the holder at that position can be
        // rebound when the list is refreshed.
        waitFor(() -> "Run".equals(((TextView) row(home, position).findViewById(R.id.alarm_label)).getText().toString()));
    }

    @Test
    public void w2SwitchOnTheWatchStoresAndArmsThePhonesAlarm() throws Exception {
        final Alarm alarm = armAlarm(mApp, "Gym", System.currentTimeMillis() + HOUR);
        WHomeActivity home = connectedHome();
        WSwitchButton alarmSwitch = (WSwitchButton) row(home, phone().getAlarms().indexOf(alarm)).findViewById(R.id.alarm_switch);

        // The first click turns the alarm off: stored inactive and no AlarmReceiver scheduled for
        // its id; the second click turns it back on and schedules it.
        alarmSwitch.performClick();
        waitFor(() -> !phone().getAlarm(alarm.getId()).isActive());
        assertNull(scheduled(mApp, AlarmReceiver.class, alarm.getId()));

        alarmSwitch.performClick();
        waitFor(() -> phone().getAlarm(alarm.getId()).isActive());
        assertNotNull(scheduled(mApp, AlarmReceiver.class, alarm.getId()));
    }

    @Test
    public void w3AddAndEditOnTheWatchReachThePhone() throws Exception {
        // Stores the first start's alarms; the first of them is the Morning alarm edited below.
        AlarmTestSupport.firstStart(mApp);
        final Alarm morning = phone().getAlarms().get(0);
        WHomeActivity home = connectedHome();
        // The add button sits in the list's last row.
        row(home, list(home).getAdapter().getItemCount() - 1).findViewById(R.id.list_add_button).performClick();
        WEditAlarmActivity edit = open(home, WEditAlarmActivity.class);

        edit.findViewById(R.id.edit_alarm_time).performClick();
        WSetAlarmTimeActivity time = open(edit, WSetAlarmTimeActivity.class);
        row(time, 33).performClick(); // 08:15
        close(edit, time);
        // Picks Monday, so the stored time must fall on a Monday and Monday must repeat.
        edit.findViewById(R.id.mon_id).performClick();
        edit.findViewById(R.id.edit_snooze_value).performClick();
        WSetSnoozeActivity snooze = open(edit, WSetSnoozeActivity.class);
        ((SeekBar) snooze.findViewById(R.id.snooze_count_slider)).setProgress(4);
        snooze.findViewById(R.id.set_snooze_save).performClick();
        close(edit, snooze);
        edit.findViewById(R.id.edit_theme_value).performClick();
        WThemesActivity themes = open(edit, WThemesActivity.class);
        // Row 2 must match the theme at index 2 of the watch's themes list, so the rows follow
        // that list's order.
        row(themes, 2).performClick();
        close(edit, themes);
        edit.findViewById(R.id.edit_alarm_save).performClick();
        // The editor returns the new alarm under ALARM_EXTRA; its id is what the phone is checked
        // for.
        final int id = ((Alarm) shadowOf(edit).getResultIntent().getParcelableExtra("ALARM_EXTRA")).getId();
        close(home, edit);

        waitFor(() -> phone().getAlarm(id) != null);
        Alarm added = phone().getAlarm(id);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(added.getTime());
        assertEquals(Calendar.MONDAY, calendar.get(Calendar.DAY_OF_WEEK));
        // 08:15 is 8 × 60 + 15 = 495 minutes past midnight.
        assertEquals(8 * 60 + 15, calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE));
        assertTrue(added.getDaysToRepeat().get(Calendar.MONDAY));
        assertEquals(4, added.getSnoozeCountLimit());
        assertEquals(WNonPersistentAppStorage.getThemesList().get(2).getId(), added.getTheme().getId());
        assertNotNull(scheduled(mApp, AlarmReceiver.class, id));

        // Edit: the row opens the editor with the first start's Morning alarm, its theme and its
        // three snoozes; a new snooze count is stored.
        waitFor(() -> list(home).getAdapter().getItemCount() == phone().getAlarms().size() + 1);
        row(home, phone().getAlarms().indexOf(morning)).performClick();
        edit = open(home, WEditAlarmActivity.class);
        assertEquals(phone().getTheme(Theme.RANDOM_THEME_ID).getLabel(),
                ((TextView) edit.findViewById(R.id.edit_theme_value)).getText().toString());
        assertEquals("3", ((TextView) edit.findViewById(R.id.edit_snooze_value)).getText().toString());
        // The snooze label opens the same screen as the value clicked in the first edit.
        edit.findViewById(R.id.edit_snooze_label).performClick();
        snooze = open(edit, WSetSnoozeActivity.class);
        ((SeekBar) snooze.findViewById(R.id.snooze_count_slider)).setProgress(1);
        snooze.findViewById(R.id.set_snooze_save).performClick();
        close(edit, snooze);
        edit.findViewById(R.id.edit_alarm_save).performClick();
        close(home, edit);
        waitFor(() -> phone().getAlarm(morning.getId()).getSnoozeCountLimit() == 1);
    }

    @Test
    public void w4DeleteOnTheWatchDeletesOnThePhone() throws Exception {
        final Alarm alarm = armAlarm(mApp, "Gym", System.currentTimeMillis() + HOUR);
        WHomeActivity home = connectedHome();

        row(home, phone().getAlarms().indexOf(alarm)).performClick();
        WEditAlarmActivity edit = open(home, WEditAlarmActivity.class);
        // Cancel on an existing alarm deletes it: the phone must lose the alarm and its scheduled
        // AlarmReceiver.
        edit.findViewById(R.id.edit_alarm_cancel).performClick();
        close(home, edit);

        waitFor(() -> phone().getAlarm(alarm.getId()) == null);
        assertNull(scheduled(mApp, AlarmReceiver.class, alarm.getId()));

        // Left and back twice: only the first return skips asking the phone for its lists.
        mHome.stop().restart();
        // Emptied between the two returns, so the wait below passes only if the second return
        // loads the themes from the phone again.
        WNonPersistentAppStorage.setThemesList(new ArrayList<Theme>());
        mHome.stop().restart();
        waitFor(() -> !WNonPersistentAppStorage.getThemesList().isEmpty());
    }

    @Test
    public void w5RingingPhoneOpensTheWatchLockScreenWhoseSnoozeAndDismissActOnThePhone() throws Exception {
        final Alarm alarm = armAlarm(mApp, "Wake up", System.currentTimeMillis() + HOUR);
        connect();
        final LockScreenActivity[] phoneLockScreen = new LockScreenActivity[1];

        final WLockScreenActivity snoozing = ring(alarm, phoneLockScreen);
        snoozing.findViewById(R.id.lock_screen_snooze).performClick();
        // The phone's lock screen finishing shows that the watch's snooze reached the phone.
        waitFor(() -> phoneLockScreen[0].isFinishing());
        assertEquals(1, phone().getAlarm(alarm.getId()).getSnoozeCount());
        // The snooze is rescheduled 10 minutes from now; the third argument allows 5000 ms either
        // way, as both sides are compared as doubles.
        assertEquals(System.currentTimeMillis() + 10 * 60 * 1000L,
                scheduled(mApp, AlarmReceiver.class, alarm.getId()).triggerAtTime, 5000);

        // The same alarm rings again; the array now holds the second phone lock screen.
        final WLockScreenActivity dismissing = ring(alarm, phoneLockScreen);
        dismissing.findViewById(R.id.lock_screen_dismiss).performClick();
        waitFor(() -> phoneLockScreen[0].isFinishing());
        // A dismiss stores one statistics entry; the snooze above stored none.
        assertEquals(1, phone().getStats().size());
        assertTrue(snoozing.isFinishing() && dismissing.isFinishing());
    }

    @Test
    public void w6AfterADismissTheWatchShowsTheFeedbackAndTouchingItClosesThePhones() throws Exception {
        // The feedback's background goes through external storage, which the app asks to write.
        assertTrue(Arrays.asList(mApp.getPackageManager().getPackageInfo(mApp.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        Alarm alarm = armAlarm(mApp, "Wake up", System.currentTimeMillis() + HOUR);
        connect();
        WLockScreenActivity lockScreen = ring(alarm, new LockScreenActivity[1]);
        lockScreen.findViewById(R.id.lock_screen_dismiss).performClick();

        // The order of these waits doesn't matter: whichever start is found first, the other stays
        // in mStarted.
        Intent phoneStart = awaitStart(FeedbackActivity.class);
        Intent watchStart = awaitStart(WFeedbackActivity.class);
        // The phone's screen is a phone's: without the watch qualifier for its activity_feedback.
        RuntimeEnvironment.setQualifiers("");
        final FeedbackActivity phoneFeedback = Robolectric.buildActivity(FeedbackActivity.class, phoneStart).setup().get();
        // Back to the class's watch qualifier for the watch's screen.
        RuntimeEnvironment.setQualifiers("watch");
        WFeedbackActivity watchFeedback = Robolectric.buildActivity(WFeedbackActivity.class, watchStart).setup().get();
        assertEquals(mApp.getString(R.string.feedback_first),
                ((TextView) watchFeedback.findViewById(R.id.feedback_bottom_text)).getText().toString());
        // A touch down at (10, 10) on the watch's feedback; the watch finishes at once, the
        // phone's feedback only after the message has crossed, hence the wait.
        watchFeedback.findViewById(R.id.watch_feedback_stub)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));

        assertTrue(watchFeedback.isFinishing());
        waitFor(() -> phoneFeedback.isFinishing());
    }

    @Test
    public void w7NotConnectedPlaceholderWhenNoPhoneListenerRuns() throws Exception {
        // Connected first, so the placeholder starts hidden.
        WHomeActivity home = connectedHome();
        final TextView label = (TextView) home.findViewById(R.id.not_connected_label);
        assertEquals(View.GONE, label.getVisibility());

        // Destroying the phone's listener makes the open home show the placeholder and hide its
        // list.
        mPhone.destroy();
        waitFor(() -> label.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(home).getVisibility());

        // A home opened after the phone's listener is gone must show the placeholder as well, with
        // the not-connected text, no list and no empty-list button.
        WHomeActivity again = Robolectric.buildActivity(WHomeActivity.class).setup().get();
        final TextView againLabel = (TextView) again.findViewById(R.id.not_connected_label);
        waitFor(() -> againLabel.getVisibility() == View.VISIBLE);
        assertEquals(mApp.getString(R.string.not_connected), againLabel.getText().toString());
        assertEquals(View.GONE, list(again).getVisibility());
        assertFalse(again.findViewById(R.id.list_empty_button).getVisibility() == View.VISIBLE);
    }
}
