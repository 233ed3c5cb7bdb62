/*
 * Robolectric tests of the Stats tab in HomeActivity. setUp starts a fresh process. tearDown
 * resets the default time zone, because the first test sets one. showStats selects tab 1 and waits
 * until the progress chart is either hidden or filled. chart reads the chart's data through
 * reflection. The first test stores eight daily statistics and three goal results, then checks the
 * figures, the chart and its spinner range, and the weekday bars. The others check the no-data
 * card swipe and that a destroyed activity leaves no data observer behind.
 */
package com.rendaro.alert.ui.fragments;

import static com.rendaro.alert.AlarmTestSupport.idle;
import static com.rendaro.alert.AlarmTestSupport.idleUntil;
import static com.rendaro.alert.ui.activities.HomeActivityTest.start;
import static com.rendaro.alert.ui.activities.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.rendaro.alert.AlarmTestSupport;
import com.rendaro.alert.AppTestRunner;
import com.rendaro.alert.R;
import com.rendaro.alert.model.Statistics;
import com.rendaro.alert.storage.PreferencesWrapper;
import com.rendaro.alert.storage.RedBullAlertApplication;
import com.rendaro.alert.ui.activities.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * P7: the Stats tab.
 */
@RunWith(AppTestRunner.class)
public class StatsFragmentTest {

    private Application mApp;

    @Before
    public void setUp() {
        mApp = AlarmTestSupport.startProcess();
    }

    @After
    public void tearDown() {
        // Passing null makes the JVM work out the default zone again, so New York does not carry
        // into later tests.
        TimeZone.setDefault(null);
    }

    @Test
    public void p7AveragesGoalsChartWithItsSpinnerAndWeekdayBars() {
        // West of UTC, eight mornings in a row at 6:00 + 15 min a day, dismissed after 10, 20, ...
        // 80 seconds.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        // Starts at 6:00:00 eight days ago; each loop pass adds a day and 15 minutes.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 6);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.add(Calendar.DAY_OF_YEAR, -8);
        // Pass i stores a morning 8 - i days ago at 6:00 + 15i min, dismissed after i * 10 s: from
        // 6:15 seven days ago to 8:00 today.
        for (int i = 1; i <= 8; i++) {
            day.add(Calendar.DAY_OF_YEAR, 1);
            day.add(Calendar.MINUTE, 15);
            RedBullAlertApplication.sDataManager.add(new Statistics(1, day.getTimeInMillis(), i * 10000L,
                    day.get(Calendar.DAY_OF_WEEK), day.getTimeInMillis(), 0, 0));
        }
        // Three goal results, two of them met: 2/3, shown as 66% because it is truncated, not
        // rounded to 67.
        PreferencesWrapper.getInstance(mApp).updateGoals(true);
        PreferencesWrapper.getInstance(mApp).updateGoals(false);
        PreferencesWrapper.getInstance(mApp).updateGoals(true);
        final HomeActivity home = showStats();
        // The figures come from a task of their own, apart from the chart's.
        idleUntil(() -> !"--".equals(text(home, R.id.stats_average_dismiss_value)));

        // Mean of 10 to 80 s is 45 s; the total of 360 s is 6.00 min; the last, 80 s, is 1.33 min.
        assertEquals("45.00", text(home, R.id.stats_average_dismiss_value));
        assertEquals("sec", text(home, R.id.stats_average_dismiss_unit));
        assertEquals("6.00", text(home, R.id.stats_total_dismiss_value));
        assertEquals("min", text(home, R.id.stats_total_dismiss_unit));
        assertEquals("1.33", text(home, R.id.stats_last_dismiss_value));
        assertEquals("66%", text(home, R.id.stats_goal_value));
        assertEquals("2/3", text(home, R.id.stats_goal_unit));
        assertEquals(View.GONE, home.findViewById(R.id.no_data_card).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.stats_progress_over_time_chart).getVisibility());
        // One point per morning, in seconds, oldest first.
        assertEquals(Arrays.asList(10f, 20f, 30f, 40f, 50f, 60f, 70f, 80f), chart(home));
        // The y labels keep whole hours in their minutes.
        YAxis yAxis = ((LineChart) home.findViewById(R.id.stats_progress_over_time_chart)).getAxisLeft();
        // 3700 s is 61 min 40 s; minutes are not folded into hours.
        assertEquals("61'40\"", yAxis.getValueFormatter().getFormattedValue(3700f, yAxis));

        // The spinner's second entry keeps the latest seven days.
        ((Spinner) home.findViewById(R.id.stats_progress_over_time_chart_spinner)).setSelection(1);
        idleUntil(() -> chart(home).size() == 7);
        // The latest seven days drop the oldest morning, 10 s.
        assertEquals(Arrays.asList(20f, 30f, 40f, 50f, 60f, 70f, 80f), chart(home));

        // The average bar, then one bar a weekday, Monday first.
        ViewGroup bars = (ViewGroup) home.findViewById(R.id.average_wake_up_bar_container);
        // The mean of 6:15 to 8:00 in 15-minute steps is 7:07:30, shown as 7:07 AM.
        assertEquals(Arrays.asList("Avg", "7:07 AM"), texts(bars.getChildAt(0)));
        List<String> days = new ArrayList<>();
        // Each bar's width by its time: a later time is a longer bar.
        TreeMap<String, Integer> widths = new TreeMap<>();
        for (int i = 0; i < bars.getChildCount(); i++) {
            days.add(texts(bars.getChildAt(i)).get(0));
            // The first and eighth mornings share a weekday; 6:15 and 8:00 average to 7:07 AM, the
            // Avg key, so seven distinct keys remain.
            widths.put(texts(bars.getChildAt(i)).get(1), bars.getChildAt(i).findViewById(R.id.bar_view_id).getLayoutParams().width);
        }
        assertEquals(Arrays.asList("Avg", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"), days);
        // All keys are single-digit AM hours, so the TreeMap's string order, from 6:30 to 7:45, is
        // also time order.
        List<Integer> byTime = new ArrayList<>(widths.values());
        assertEquals(7, byTime.size());
        assertTrue(byTime.get(0) > 0);
        for (int i = 1; i < byTime.size(); i++) {
            assertTrue(widths.toString(), byTime.get(i) > byTime.get(i - 1));
        }
    }

    @Test
    public void p7WithoutDataTheNoDataCardShowsAndSwipesAway() {
        HomeActivity home = showStats();
        View card = home.findViewById(R.id.no_data_card);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("--", text(home, R.id.stats_average_dismiss_value));
        assertEquals(View.GONE, home.findViewById(R.id.stats_progress_over_time_chart).getVisibility());
        assertEquals(mApp.getString(R.string.stats_chart_no_data_message), text(home, R.id.stats_no_progress_over_time_chart_data));

        // Drags right across 80% of the card's width over 300 ms, at half its height.
        float y = card.getHeight() / 2f;
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 10 + card.getWidth() * 0.4f, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_MOVE, 10 + card.getWidth() * 0.8f, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 10 + card.getWidth() * 0.8f, y, 0));
        // Runs one second of main-looper time so the swipe-away animation can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, card.getVisibility());
        assertFalse(PreferencesWrapper.getInstance(mApp).isNoDataCardVisible());
        // A newly started activity reads the stored preference and keeps the card hidden.
        assertEquals(View.GONE, showStats().findViewById(R.id.no_data_card).getVisibility());
    }

    @Test
    public void p7DestroyedHomeLeavesNoObserverOfTheData() {
        // setup takes the activity through create, start and resume; idle lets the fragments
        // register with the data manager.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        home.pause().stop().destroy();
        assertEquals(0, RedBullAlertApplication.sDataManager.countObservers());
    }

    private static HomeActivity showStats() {
        final HomeActivity home = start();
        ((TabLayout) home.findViewById(R.id.home_tab)).getTabAt(1).select();
        idle();
        // The chart is hidden when there is no data, otherwise the wait lasts until entries
        // arrive.
        idleUntil(() -> home.findViewById(R.id.stats_progress_over_time_chart).getVisibility() == View.GONE
                || !chart(home).isEmpty());
        return home;
    }

    /**
     * The values the progress chart draws, in seconds, oldest first.
     */
    private static List<Float> chart(HomeActivity home) {
        // mData is null until data is set, which leaves the list empty.
        LineData data = ReflectionHelpers.getField(home.findViewById(R.id.stats_progress_over_time_chart), "mData");
        List<Float> values = new ArrayList<>();
        if (data != null) {
            // Only the first data set is read.
            for (Entry entry : data.getDataSets().get(0).getEntries()) {
                values.add(entry.getVal());
            }
        }
        return values;
    }

    /**
     * Collects the bar's direct TextView children in layout order: the day label, then the time.
     */
    private static List<String> texts(View bar) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) bar).getChildCount(); i++) {
            View child = ((ViewGroup) bar).getChildAt(i);
            if (child instanceof TextView) {
                texts.add(((TextView) child).getText().toString());
            }
        }
        return texts;
    }
}
