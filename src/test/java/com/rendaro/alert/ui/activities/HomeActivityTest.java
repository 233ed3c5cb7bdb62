/*
 * Drives the home screen under Robolectric: the first and later starts, adding alarms, switching
 * them, swipe to delete with undo, and the countdown row and welcome card. Each test starts a
 * fresh process through AlarmTestSupport and builds the activity with start(). It acts through
 * clicks, taps or swipes, each of which idles the main looper. It then checks the stored alarms,
 * the alarms set with the system alarm manager and the visible rows. Header rows come before the
 * alarm cards, and while the welcome card shows the first card is at position 2.
 */
package com.rendaro.alert.ui.activities;

import static com.rendaro.alert.AlarmTestSupport.alarmManager;
import static com.rendaro.alert.AlarmTestSupport.armAlarm;
import static com.rendaro.alert.AlarmTestSupport.idle;
import static com.rendaro.alert.AlarmTestSupport.notification;
import static com.rendaro.alert.AlarmTestSupport.scheduled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendaro.alert.AlarmTestSupport;
import com.rendaro.alert.AppTestRunner;
import com.rendaro.alert.R;
import com.rendaro.alert.TestProcess;
import com.rendaro.alert.background.alarm.SystemAlarmRepository;
import com.rendaro.alert.background.alarm.receivers.AlarmReceiver;
import com.rendaro.alert.data.DataManager;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.notifications.local.receivers.future.NoAlarmForTomorrowReceiver;
import com.rendaro.alert.notifications.local.receivers.upcoming.UpcomingNotificationReceiver;
import com.rendaro.alert.storage.PreferencesWrapper;
import com.rendaro.alert.storage.RedBullAlertApplication;
import com.rendaro.alert.ui.adapters.recycler.AlarmAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * P1 start, P2 add, P4 switch, P5 swipe to delete and undo, P6 countdown row and welcome card.
 */
@RunWith(AppTestRunner.class)
public class HomeActivityTest {

    /**
     * One minute in milliseconds.
     */
    private static final long MINUTE = 60 * 1000L;

    private Application mApp;
    private DataManager mDataManager;

    @Before
    public void setUp() {
        mApp = AlarmTestSupport.startProcess();
        // Read after startProcess, so it is the data manager of the new process.
        mDataManager = RedBullAlertApplication.sDataManager;
    }

    @Test
    public void p1FirstStartStoresArmsAndRemindsLaterStartsRearm() {
        AlarmTestSupport.firstStart(mApp);
        HomeActivity home = start();

        List<Alarm> alarms = RedBullAlertApplication.sDataManager.getAlarms();
        assertEquals(2, alarms.size());
        Alarm morning = alarms.get(0);
        Alarm evening = alarms.get(1);
        assertEquals(0, ((ViewPager) home.findViewById(R.id.home_screen_view_pager)).getCurrentItem());
        assertEquals(Arrays.asList("NEXT: MORNING", "EVENING"), titles(home));
        assertEquals(morning.getTime(), scheduled(mApp, AlarmReceiver.class, morning.getId()).triggerAtTime);
        // The evening alarm is stored but not armed.
        assertNull(scheduled(mApp, AlarmReceiver.class, evening.getId()));
        // The reminder is looked up under id -1. It must fall at 20:00, which is 20 * 60 = 1200
        // minutes after midnight.
        long reminder = scheduled(mApp, NoAlarmForTomorrowReceiver.class, -1).triggerAtTime;
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(reminder);
        assertEquals(20 * 60, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        assertEquals(reminder, PreferencesWrapper.getInstance(mApp).getNoAlarmSetForTomorrowTime());

        // A later start after the system lost its alarms: the stored ones are armed again.
        for (ShadowAlarmManager.ScheduledAlarm scheduled : new ArrayList<>(shadowOf(alarmManager(mApp)).getScheduledAlarms())) {
            // Iterates a copy, because cancel removes entries from the shadow's list.
            alarmManager(mApp).cancel(scheduled.operation);
        }
        TestProcess.restart();
        mApp.onCreate();
        // The restart reads back the same alarms that the first start stored.
        assertEquals(alarms, RedBullAlertApplication.sDataManager.getAlarms());
        assertNotNull(scheduled(mApp, AlarmReceiver.class, morning.getId()));
    }

    @Test
    public void p2AddFromTheFabAndFromTheStatsLink() {
        HomeActivity home = start();
        View fab = home.findViewById(R.id.home_floating_action_button);
        // With no alarms, the empty view is shown.
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_alarms_empty_view).getVisibility());
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        ((ImageView) fab).getDrawable().draw(canvas);
        // After the drawable is drawn the save count must be back at 1, so its saves and restores
        // balance.
        assertEquals(1, canvas.getSaveCount());

        // The first click opens the new-alarm editor; the click after the label is typed saves the
        // alarm.
        click(fab);
        assertEquals("New alarm", text(home, R.id.home_up_navigation_text));
        ((EditText) home.findViewById(R.id.edit_alarm_input_label)).setText("Gym");
        click(fab);

        Alarm gym = mDataManager.getAlarms().get(0);
        assertEquals("Gym", gym.getLabel());
        assertTrue(gym.isActive());
        assertEquals(gym.getTime(), scheduled(mApp, AlarmReceiver.class, gym.getId()).triggerAtTime);
        // The upcoming notification is set sixty minutes before the alarm.
        assertEquals(gym.getTime() - 60 * MINUTE, scheduled(mApp, UpcomingNotificationReceiver.class, gym.getId()).triggerAtTime);
        assertEquals(Arrays.asList("NEXT: GYM"), titles(home));
        assertEquals(View.GONE, home.findViewById(R.id.fragment_alarms_empty_view).getVisibility());

        ((TabLayout) home.findViewById(R.id.home_tab)).getTabAt(1).select();
        idle();
        click(home.findViewById(R.id.stats_no_data_set_alarm));
        assertEquals(0, ((ViewPager) home.findViewById(R.id.home_screen_view_pager)).getCurrentItem());
        assertEquals("New alarm", text(home, R.id.home_up_navigation_text));
        click(fab);
        assertEquals(2, mDataManager.getAlarms().size());
        // The second alarm is stored at index 1 and armed.
        assertNotNull(scheduled(mApp, AlarmReceiver.class, mDataManager.getAlarms().get(1).getId()));
    }

    @Test
    public void p4CardSwitchTurnsAnAlarmOffAndOn() {
        Alarm alarm = armAlarm(mApp, "Run", System.currentTimeMillis() + 180 * MINUTE);
        HomeActivity home = start();
        // Position 2 is the first alarm card, below the header rows.
        View toggle = row(home, 2).findViewById(R.id.recycler_item_switch);

        // A real down and up touch, not performClick, so the switch handles it as a user's tap.
        tap(toggle);
        assertFalse(mDataManager.getAlarm(alarm.getId()).isActive());
        assertNull(scheduled(mApp, AlarmReceiver.class, alarm.getId()));
        assertNull(scheduled(mApp, UpcomingNotificationReceiver.class, alarm.getId()));
        // The welcome card is gone with the first change; the row above the card says none is on.
        assertEquals(mApp.getString(R.string.next_alarm_label_empty), ((TextView) row(home, 0)).getText().toString());

        tap(toggle);
        assertTrue(mDataManager.getAlarm(alarm.getId()).isActive());
        assertNotNull(scheduled(mApp, AlarmReceiver.class, alarm.getId()));
        assertEquals(Arrays.asList("NEXT: RUN"), titles(home));
    }

    @Test
    public void p5SwipeDeletesAndUndoPutsItBackWhereItWas() {
        // Both times are set for today; First is earlier and fills the first card.
        Alarm first = armAlarm(mApp, "First", timeToday(6, 0));
        Alarm second = armAlarm(mApp, "Second", timeToday(7, 0));
        HomeActivity home = start();

        // Row 2 holds First.
        swipe(home, row(home, 2));
        assertEquals(Arrays.asList(second), mDataManager.getAlarms());
        assertNull(scheduled(mApp, AlarmReceiver.class, first.getId()));
        assertEquals(Arrays.asList("NEXT: SECOND"), titles(home));
        assertEquals("Alarm deleted", text(home, android.support.design.R.id.snackbar_text));

        click(home.findViewById(android.support.design.R.id.snackbar_action));
        // Undo restores First at its former index, ahead of Second, and arms it again.
        assertEquals(Arrays.asList(first, second), mDataManager.getAlarms());
        assertNotNull(scheduled(mApp, AlarmReceiver.class, first.getId()));
        assertEquals(2, titles(home).size());
    }

    @Test
    public void undoOfASnoozedAlarmSnoozesItAgainWithItsNotification() {
        Alarm alarm = armAlarm(mApp, "Nap", timeToday(6, 0));
        // The snooze is stored and set with the system repository, so the alarm and its
        // notification are snoozed before the screen opens.
        mDataManager.snooze(alarm, 5, System.currentTimeMillis());
        SystemAlarmRepository.sharedInstance(mApp).snooze(alarm);
        HomeActivity home = start();

        swipe(home, row(home, 2));
        assertNull(scheduled(mApp, AlarmReceiver.class, alarm.getId()));
        click(home.findViewById(android.support.design.R.id.snackbar_action));
        // The 2000 ms tolerance covers the clock read here, which is later than the snooze's.
        assertEquals(System.currentTimeMillis() + 5 * MINUTE, scheduled(mApp, AlarmReceiver.class, alarm.getId()).triggerAtTime, 2000.0);
        assertTrue(notification(mApp, alarm.getId()).extras.getCharSequence(Notification.EXTRA_TEXT).toString()
                .startsWith(mApp.getString(R.string.notification_snoozing_text)));
    }

    @Test
    public void p6CountdownRowShowsTheNextAlarmAndTheWelcomeCardSwipesAway() {
        // 150 minutes plus 30 seconds gives half a minute of slack, so the label still reads 2 h
        // 30 min when it is shown.
        armAlarm(mApp, "Soon", System.currentTimeMillis() + 150 * MINUTE + 30000);
        HomeActivity home = start();
        assertEquals("Next alarm in 2 h 30 min", ((TextView) row(home, 1)).getText().toString());
        // An earlier alarm takes over the row.
        Alarm sooner = armAlarm(mApp, "Sooner", System.currentTimeMillis() + 45 * MINUTE + 30000);
        idle();
        assertEquals("Next alarm in 45 minutes", ((TextView) row(home, 1)).getText().toString());
        assertEquals(Arrays.asList("NEXT: SOONER", "SOON"), titles(home));
        // A touch on its switch that toggles nothing, then the alarm is turned off elsewhere: the
        // list reports no change of the user's.
        View toggle = row(home, 2).findViewById(R.id.recycler_item_switch);
        // Down followed by cancel is a touch that ends without a click.
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        sooner.setActive(false);
        mDataManager.update(sooner);
        idle();
        assertTrue(PreferencesWrapper.getInstance(mApp).isFirstTimeExperienceEnabled());

        // Swiping row 0, the welcome card, turns off the first-time flag and leaves a text row in
        // its place; no alarm is deleted.
        swipe(home, row(home, 0));
        assertFalse(PreferencesWrapper.getInstance(mApp).isFirstTimeExperienceEnabled());
        assertTrue(row(home, 0) instanceof TextView);
        assertEquals(2, mDataManager.getAlarms().size());
        // A list without header rows starts with an alarm; a new next alarm's row is redrawn.
        AlarmAdapter adapter = new AlarmAdapter(home, new ArrayList<>(mDataManager.getAlarms()));
        assertEquals(2, adapter.getItemViewType(0));
        final List<Integer> redrawn = new ArrayList<>();
        // Records the start position of each change notice.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                redrawn.add(positionStart);
            }
        });
        // Making the item at position 1 the next alarm must send a change notice for that position
        // only.
        adapter.setNextAlarm((Alarm) adapter.getItem(1));
        assertEquals(Arrays.asList(1), redrawn);
    }

    public static HomeActivity start() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling runs the work the activity posts during setup.
        idle();
        return home;
    }

    public static long timeToday(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Keeps today's date and sets hour and minute, with zero seconds and milliseconds; the
        // result may already be past.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static void click(View view) {
        // Idling after the click lets posted work finish before the caller asserts.
        view.performClick();
        idle();
    }

    public static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * The row the alarm list shows for the adapter position.
     */
    public static View row(HomeActivity home, int position) {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.fragment_alarms_recycler_view);
        // Fails with NullPointerException if the position has no laid-out view holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The titles of the alarm cards, top to bottom.
     */
    public static List<String> titles(HomeActivity home) {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.fragment_alarms_recycler_view);
        List<String> titles = new ArrayList<>();
        // Walks only laid-out children and skips rows without a title view, such as the header
        // rows, as well as hidden rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.recycler_item_alarm_title_label);
            if (title != null && list.getChildAt(i).getVisibility() == View.VISIBLE) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /**
     * A finger taps the view.
     */
    private static void tap(View view) {
        // Touches at the view's center, in its own coordinates.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * A finger drags the row of the alarm list three quarters of its width to the right.
     */
    private static void swipe(HomeActivity home, View row) {
        View list = home.findViewById(R.id.fragment_alarms_recycler_view);
        // Starts 10 px inside the row's left edge at mid-height, in the list's coordinates.
        float x = row.getLeft() + 10;
        float y = row.getTop() + row.getHeight() / 2f;
        // A 400 px row is dragged 300 px.
        float dx = row.getWidth() * 0.75f;
        // The next-alarm label's first update, timed to the real clock's next minute, redraws the
        // rows; it runs before the swipe so that it cannot fall within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves halfway and then the full distance in 100 ms steps before lifting.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, x + dx, y, 0));
        // Runs main-looper work due in the next half second, so the swipe's result is in place
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
