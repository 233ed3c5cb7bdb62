/*
 * Robolectric tests for the alarm editor opened inside HomeActivity. They check what the editor
 * stores, schedules and shows. setUp gives each test a fresh process. A test then arms an alarm or
 * builds one in memory and works the editor through clicks, text entry, the time picker dialog and
 * simulated range-bar drags made by slide. The first test reads the stored alarm back from the
 * data manager and from the scheduled AlarmReceiver entry. The second checks that a new alarm left
 * with up never reaches storage. The third builds a days row in code.
 */
package com.rendaro.alert.ui.fragments;

import static com.rendaro.alert.AlarmTestSupport.armAlarm;
import static com.rendaro.alert.AlarmTestSupport.idle;
import static com.rendaro.alert.AlarmTestSupport.scheduled;
import static com.rendaro.alert.ui.activities.HomeActivityTest.click;
import static com.rendaro.alert.ui.activities.HomeActivityTest.row;
import static com.rendaro.alert.ui.activities.HomeActivityTest.start;
import static com.rendaro.alert.ui.activities.HomeActivityTest.text;
import static com.rendaro.alert.ui.activities.HomeActivityTest.timeToday;
import static com.rendaro.alert.ui.activities.HomeActivityTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.rendaro.alert.AlarmTestSupport;
import com.rendaro.alert.AppTestRunner;
import com.rendaro.alert.R;
import com.rendaro.alert.background.alarm.receivers.AlarmReceiver;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.storage.RedBullAlertApplication;
import com.rendaro.alert.ui.activities.HomeActivity;
import com.rendaro.alert.ui.views.CustomDayView;
import com.rendaro.alert.ui.views.DaysOfWeek;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * P3: an alarm edited in the editor HomeActivity opens for its card.
 */
@RunWith(AppTestRunner.class)
public class EditAlarmFragmentTest {

    /**
     * Replaced before every test by startProcess; used to arm alarms and to reach system services
     * such as the audio manager.
     */
    private Application mApp;

    @Before
    public void setUp() {
        mApp = AlarmTestSupport.startProcess();
    }

    @Test
    public void p3EditTimeLabelDaysSnoozeVolumeAndGoalThenSaveRearms() {
        // Armed for 6:30 today, so the picker opens on hour 6, as checked below.
        Alarm alarm = armAlarm(mApp, "Run", timeToday(6, 30));
        HomeActivity home = start();
        // Tapping this alarm's card at row 2 opens the editor for it, which sets the title to Edit
        // alarm.
        click(row(home, 2).findViewById(R.id.recycler_item_container));
        assertEquals("Edit alarm", text(home, R.id.home_up_navigation_text));
        EditText label = (EditText) home.findViewById(R.id.edit_alarm_input_label);
        assertEquals("Run", label.getText().toString());

        // A finger, not a keyboard, works the picker.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        click(home.findViewById(R.id.edit_alarm_time));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom frame holds the TimePicker as its first child.
        TimePicker picker = (TimePicker) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        assertEquals(6, picker.getHour());
        picker.setHour(7);
        picker.setMinute(45);
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("7:45", text(home, R.id.edit_alarm_time));
        label.setText("Gym");
        ViewGroup days = (ViewGroup) home.findViewById(R.id.edit_alarm_days_of_week);
        // Children 0 and 2 are toggled, and the saved map must hold Monday and Wednesday, so the
        // row starts on Monday.
        click(days.getChildAt(0));
        click(days.getChildAt(2));
        // The volume bar spans ticks 0 to this device maximum, so tick 2 of maxVolume should store
        // a volume of 2.
        int maxVolume = ((AudioManager) mApp.getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_ALARM);
        // The snooze bar spans 0 to 10. The goal bar spans 0 to 180, so tick 90 reads 1:30 min and
        // is stored as 90000 ms.
        slide(home.findViewById(R.id.edit_alarm_snooze_count_range_bar), 5, 10);
        slide(home.findViewById(R.id.edit_alarm_set_volume_range_bar), 2, maxVolume);
        slide(home.findViewById(R.id.edit_alarm_goal_count_range_bar), 90, 180);
        assertEquals("5", text(home, R.id.edit_alarm_snooze_indicator));
        assertEquals("2", text(home, R.id.edit_alarm_set_volume_indicator));
        assertEquals("1:30 min", text(home, R.id.edit_alarm_goal_indicator));
        // The floating button saves the edit; every check after this reads stored or scheduled
        // state.
        click(home.findViewById(R.id.home_floating_action_button));

        Alarm saved = RedBullAlertApplication.sDataManager.getAlarm(alarm.getId());
        assertEquals("Gym", saved.getLabel());
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(saved.getTime());
        // Compares minutes of the day only, 7 * 60 + 45 = 465, so the date the editor picks does
        // not matter.
        assertEquals(7 * 60 + 45, time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE));
        // Map equality ignores order; only the two picked days are expected as entries, so
        // unpicked days must not appear even as false.
        Map<Integer, Boolean> monWed = new LinkedHashMap<>();
        monWed.put(Calendar.MONDAY, true);
        monWed.put(Calendar.WEDNESDAY, true);
        assertEquals(monWed, saved.getDaysToRepeat());
        assertEquals(5, saved.getSnoozeCountLimit());
        assertEquals(2, saved.getSoundVolume());
        assertEquals(90000, saved.getGoal());
        // Saving re-arms the alarm: the AlarmReceiver entry must fire at the newly stored time.
        assertEquals(saved.getTime(), scheduled(mApp, AlarmReceiver.class, alarm.getId()).triggerAtTime);
        assertEquals(Arrays.asList("NEXT: GYM"), titles(home));
        assertEquals("Mon Wed", ((TextView) row(home, 1).findViewById(R.id.recycler_item_alarm_days)).getText().toString());
    }

    @Test
    public void afterASavedEditPlusOpensANewAlarmAndUpDiscardsIt() {
        armAlarm(mApp, "Run", timeToday(6, 30));
        HomeActivity home = start();
        View fab = home.findViewById(R.id.home_floating_action_button);
        click(row(home, 2).findViewById(R.id.recycler_item_container));
        // The first click saves the edit and leaves the editor; the next click on the same button
        // opens a blank alarm.
        click(fab);

        click(fab);
        assertEquals("New alarm", text(home, R.id.home_up_navigation_text));
        ((EditText) home.findViewById(R.id.edit_alarm_input_label)).setText("Never");
        // Up leaves the unsaved alarm, so only Run stays stored and listed.
        click(home.findViewById(R.id.home_up_navigation));
        assertEquals(1, RedBullAlertApplication.sDataManager.getAlarms().size());
        assertEquals(Arrays.asList("NEXT: RUN"), titles(home));
    }

    @Test
    public void aDaysRowMadeInCodeWithoutAttributesShowsTheDaysAndTakesNoTaps() {
        // Built from a context alone, with no XML attributes.
        DaysOfWeek days = new DaysOfWeek(mApp);
        Alarm alarm = new Alarm(0);
        alarm.getDaysToRepeat().put(Calendar.SUNDAY, true);
        days.setAlarm(alarm);
        assertEquals(7, days.getChildCount());
        // Sunday is the seventh child, which matches the Monday-first order.
        assertTrue(((CustomDayView) days.getChildAt(6)).getChecked());
        assertFalse(days.getChildAt(0).hasOnClickListeners());
    }

    /**
     * A finger puts the range bar's pin on the tick (ticks 0 to end spread over the bar between
     * the pin's radius at each side).
     */
    private static void slide(View bar, int tick, int end) {
        // The 16 dp pin inset converted to pixels.
        float inset = 16 * bar.getResources().getDisplayMetrics().density;
        // With width 400, no padding and density 1: inset 16, track 368, and tick 5 of 10 gives x
        // = 16 + 184 = 200.
        float x = bar.getPaddingLeft() + inset
                + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight() - 2 * inset) * tick / end;
        // A down and an up at the same spot, 50 ms apart, make a tap with no drag; idle then lets
        // the bar's updates run.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, 10, 0));
        idle();
    }
}
