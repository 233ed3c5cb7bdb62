/*
 * Shows alarm dismiss statistics: summary figures, a goals-reached ratio, a line chart of per-day
 * average dismiss time, and bars of average wake-up time per weekday. Views are bound in
 * onActivityCreated. After that, the repository's ready callback and the application data
 * manager's observer call both lead to updateStatistics. updateStatistics starts two background
 * tasks, populateStats and generateAndLoadChartData. Each task reads from
 * RedBullAlertApplication.sDataManager off the UI thread and applies its results in onPostExecute
 * only while the fragment is still added. The host activity must implement FragmentCommunicator,
 * and changing the spinner reruns only the chart task.
 */
package com.rendaro.alert.ui.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.CardView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.rendaro.alert.R;
import com.rendaro.alert.callbacks.FragmentCommunicator;
import com.rendaro.alert.data.ObserverAction;
import com.rendaro.alert.data.repository.StatisticsRepository;
import com.rendaro.alert.model.Statistics;
import com.rendaro.alert.storage.PreferencesWrapper;
import com.rendaro.alert.storage.RedBullAlertApplication;
import com.rendaro.alert.ui.callbacks.SwipeDismissTouchListenerGeneral;
import com.rendaro.alert.ui.views.BarView;
import com.rendaro.alert.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class StatsFragment extends Fragment implements Observer {

    /**
     * The host activity, cast in onAttach; used to report this fragment's tag and to put the alarm
     * into edit mode from the no-data card.
     */
    private FragmentCommunicator mCallback;
    /**
     * Kept so the same listener instance can be unregistered from the repository singleton, both
     * before a new one is registered and in onDestroy.
     */
    private StatisticsRepository.StatisticsListener mStatsChangeListener;
    private CardView mNoDataCard;
    /**
     * Spinner position meaning all time; any other position limits the chart to LATEST_7_DAYS day
     * averages.
     */
    private static final int SPINNER_OPTION_ALL_TIME = 0;
    private static final int LATEST_7_DAYS = 7;
    /**
     * Width given to the bar for the latest weekday average; every other bar is scaled against it
     * in drawAverageWakeUpBars.
     */
    private static final int BIGGEST_BAR_WIDTH = 200;

    /**
     * Read from the system setting in onActivityCreated; chooses 24-hour or 12-hour labels for the
     * wake-up bars.
     */
    private boolean mIs24HourFormat;
    private LineChart mProgressOverTimeChart;
    private AppCompatSpinner mProgressOverTimeSpinner;
    private TextView mChartNoDataLabel;
    private TextView mWakeUpBarsTitle;
    private LinearLayout mAverageWakeUpBarContainer;
    private TextView mAverageDismissTimeValue;
    private TextView mAverageDismissTimeUnit;
    private TextView mTotalDismissTimeValue;
    private TextView mTotalDismissTimeUnit;
    private TextView mTodaysDismissTimeValue;
    private TextView mTodaysDismissTimeUnit;
    private TextView mGoalsReachedValue;
    private TextView mGoalsReachedUnit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Send the tag associated with this Fragment to the hosting Activity
        // mCallback is set in onAttach, which runs before onCreateView.
        mCallback.onReceiveTagFromStatsFragment(getTag());
        return inflater.inflate(R.layout.fragment_stats, container, false);

    }

    /**
     * Fails fast with a ClassCastException naming the context when the host does not implement
     * FragmentCommunicator, so later uses of mCallback can assume it is set.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mCallback = (FragmentCommunicator) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement FragmentCommunicator");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mIs24HourFormat = DateFormat.is24HourFormat(getActivity());

        View rootView = getView();

        if (rootView != null) {

            // The observer is registered only when a root view exists, because the views it
            // updates come from initializeViews. It is deleted in onDestroy.
            RedBullAlertApplication.sDataManager.addObserver(this);

            // Must run before any updateStatistics call, because updateStatistics reads the
            // spinner position and both tasks write into these views.
            initializeViews(rootView);
        }

        // The repository calls back here once statistics are ready after update() in onStart. The
        // listener is unregistered in onDestroy, and the one of an earlier view here.
        StatisticsRepository.getInstance(getActivity()).unregisterListener(mStatsChangeListener);
        // A new listener is made on each activity creation, so the callback reaches
        // updateStatistics with the views bound just above.
        mStatsChangeListener = new StatisticsRepository.StatisticsListener() {
            @Override
            public void onStatisticsReady() {
                updateStatistics();
            }
        };
        StatisticsRepository.getInstance(getActivity()).registerListener(mStatsChangeListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the fragment starts, the repository is asked to refresh, and it answers
        // through onStatisticsReady, which runs updateStatistics.
        StatisticsRepository.getInstance(getActivity()).update(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both registrations are removed so the repository singleton and the application-wide data
        // manager stop calling into this fragment once it is destroyed.
        StatisticsRepository.getInstance(getActivity()).unregisterListener(mStatsChangeListener);
        RedBullAlertApplication.sDataManager.deleteObserver(this);
    }

    /**
     * Refreshes the whole screen: summary figures and bars in one task, the chart in another,
     * keeping the spinner's current range; the two tasks are independent, so either may finish
     * first.
     */
    public void updateStatistics() {
        populateStats();
        generateAndLoadChartData(mProgressOverTimeSpinner.getSelectedItemPosition() == SPINNER_OPTION_ALL_TIME);
    }

    /**
     * Produces one value per run of consecutive stats that share a day of the year: their mean
     * dismiss time, in the order the data manager returns them.
     */
    private void generateAndLoadChartData(final boolean isAllTimeSelected) {

        // generate chart data in a non-UI thread
        new AsyncTask<Void, Void, List<Long>>() {

            @Override
            protected List<Long> doInBackground(Void... params) {
                // These starting values never reach the list: day starts at -1, which no
                // DAY_OF_YEAR equals, so the first element always resets dateSum and
                // numberOfDismisses.
                long dateSum = 1;
                int numberOfDismisses = 1;
                int day = -1;
                int lastDay;

                // The order of this list decides which days count as the first seven in the
                // limited mode.
                List<Statistics> statsOrderedByTimeList = RedBullAlertApplication.sDataManager
                        .getStatsOrderedByStartTime();


                List<Long> generatedChartDataList = new ArrayList<>();
                Calendar cal = Calendar.getInstance();

                // Example with dismiss times 30000 and 50000 on one day and 20000 on the next: the
                // first two sum to 80000 over 2, the day change adds 40000, and the trailing day
                // is added after the loop, giving [40000, 20000].
                for (int i = 0; i < statsOrderedByTimeList.size(); i++) {
                    Statistics statistics = statsOrderedByTimeList.get(i);
                    cal.setTimeInMillis(statistics.getStartTime());
                    lastDay = day;
                    day = cal.get(Calendar.DAY_OF_YEAR);

                    if (lastDay != day) { // if statistic corresponds to a different day than the previous
                        if (i > 0) {
                            // add average value of the previous day in the list for chart display
                            generatedChartDataList.add(dateSum / numberOfDismisses);

                            // In the seven-day mode the loop stops as soon as seven averages
                            // exist; the day that caused the change is then not added, because the
                            // check after the loop sees a full list.
                            if (!isAllTimeSelected && generatedChartDataList.size() == LATEST_7_DAYS) {
                                break;
                            }
                        }
                        dateSum = statistics.getDismissTime();
                        numberOfDismisses = 1;
                    } else {
                        dateSum += statistics.getDismissTime();
                        numberOfDismisses++;
                    }
                }
                // Adds the day still being summed when the loop ran to its end; an empty stats
                // list skips this and returns an empty result, which leads to the no-data state.
                if (statsOrderedByTimeList.size() > 0 && (isAllTimeSelected || generatedChartDataList.size() < LATEST_7_DAYS)) {
                    generatedChartDataList.add(dateSum / numberOfDismisses);
                }

                return generatedChartDataList;
            }

            @Override
            protected void onPostExecute(List<Long> chartValues) {
                super.onPostExecute(chartValues);
                // if the Fragment was not interacted with during doInBackground, isAdded() should be true and UI can be edited
                if (isAdded()) {
                    // An empty list means no statistics at all, so the chart is swapped for the
                    // no-data label and possibly the no-data card.
                    if (!chartValues.isEmpty()) {
                        populateProgressOverTimeChart(chartValues);
                    } else {
                        hideChartShowNoDataInformation();
                    }
                }
            }
        }.execute();
    }

    /**
     * Binds every view the tasks write to; the chart and spinner are set up right after they are
     * found, since their setup methods read these fields.
     */
    private void initializeViews(View rootView) {

        mProgressOverTimeChart = (LineChart) rootView.findViewById(R.id.stats_progress_over_time_chart);
        mAverageWakeUpBarContainer = (LinearLayout) rootView.findViewById(R.id.average_wake_up_bar_container);
        mChartNoDataLabel = (TextView) rootView.findViewById(R.id.stats_no_progress_over_time_chart_data);
        initProgressOverTimeChart();
        mProgressOverTimeSpinner = (AppCompatSpinner) rootView
                .findViewById(R.id.stats_progress_over_time_chart_spinner);
        initSpinner();
        mAverageDismissTimeValue = (TextView) rootView.findViewById(R.id.stats_average_dismiss_value);
        mAverageDismissTimeUnit = (TextView) rootView.findViewById(R.id.stats_average_dismiss_unit);
        mTotalDismissTimeValue = (TextView) rootView.findViewById(R.id.stats_total_dismiss_value);
        mTotalDismissTimeUnit = (TextView) rootView.findViewById(R.id.stats_total_dismiss_unit);
        mTodaysDismissTimeValue = (TextView) rootView.findViewById(R.id.stats_last_dismiss_value);
        mTodaysDismissTimeUnit = (TextView) rootView.findViewById(R.id.stats_last_dismiss_unit);
        mGoalsReachedUnit = (TextView) rootView.findViewById(R.id.stats_goal_unit);
        mGoalsReachedValue = (TextView) rootView.findViewById(R.id.stats_goal_value);
        mWakeUpBarsTitle = (TextView) rootView.findViewById(R.id.stats_average_wake_up_chart_label);

        mNoDataCard = (CardView) rootView.findViewById(R.id.no_data_card);
        // Swiping the no-data card hides it and stores that choice, so
        // hideChartShowNoDataInformation will not show it again.
        SwipeDismissTouchListenerGeneral noDataSwipeDismissListener = new SwipeDismissTouchListenerGeneral(mNoDataCard, "", new SwipeDismissTouchListenerGeneral.DismissCallbacks() {
            @Override
            public void onDismiss(View view, Object token) {
                mNoDataCard.setVisibility(View.GONE);
                PreferencesWrapper.getInstance(getActivity()).setNoDataCardVisible(false);
            }
        });
        noDataSwipeDismissListener.setCanDismiss(true);
        mNoDataCard.setOnTouchListener(noDataSwipeDismissListener);

        final View setAlarmView = rootView.findViewById(R.id.stats_no_data_set_alarm);
        setAlarmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands off to the host activity, which owns the alarm editing flow.
                mCallback.setAlarmIsInEditMode();
            }
        });

    }

    /**
     * Sets up a display-only chart: touch, zoom and drag are off, the legend and x labels are
     * hidden, and only the left axis shows labels, formatted by DateUtil.formatForChart from the
     * seconds values set in populateProgressOverTimeChart.
     */
    private void initProgressOverTimeChart() {
        mProgressOverTimeChart.setTouchEnabled(false);
        mProgressOverTimeChart.setPinchZoom(false);
        mProgressOverTimeChart.setDragEnabled(false);
        mProgressOverTimeChart.setDrawGridBackground(false);
        mProgressOverTimeChart.setDescription("");
        mProgressOverTimeChart.getLegend().setEnabled(false);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(ContextCompat.getColor(getContext(), R.color.accent));
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(Utils.convertDpToPixel(12f));
        mProgressOverTimeChart.setPaint(p, 7);

        /* initialize X Axis */
        XAxis xAxis = mProgressOverTimeChart.getXAxis();
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(false);
        xAxis.setAvoidFirstLastClipping(true);

        /* initialize left Y Axis of the progress over time chart */
        YAxis yAxis = mProgressOverTimeChart.getAxisLeft();
        // Both axes start at zero, so dismiss times are plotted against a zero baseline.
        yAxis.setAxisMinValue(0f);
        yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        yAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.chart_labels_color));
        yAxis.setTextSize(12f);
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawGridLines(false);
        yAxis.setDrawTopYLabelEntry(false);
        yAxis.setSpaceBottom(40f);
        yAxis.setXOffset(16f);
        yAxis.setYOffset(-8f);
        yAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                return DateUtil.formatForChart(value);
            }
        });

        /* initialize right Y Axis of the progress over time chart */
        YAxis yAxisRight = mProgressOverTimeChart.getAxisRight();
        yAxisRight.setAxisMinValue(0f);
        yAxisRight.setDrawLabels(false);
        yAxisRight.setDrawAxisLine(false);
        yAxisRight.setDrawGridLines(false);
        yAxisRight.setDrawTopYLabelEntry(false);
        yAxisRight.setSpaceBottom(100f);
    }

    /**
     * Tints the spinner background white and sets the range entries; a change of range reloads
     * only the chart.
     */
    private void initSpinner() {
        int[][] colorStates = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_pressed}  // pressed
        };

        // One colour per state set above, in the same order; all are white, so the tint does not
        // change with state.
        int[] colours = new int[]{
                Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE
        };

        ColorStateList colorStateList = new ColorStateList(colorStates, colours);

        mProgressOverTimeSpinner.setSupportBackgroundTintList(colorStateList);

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(
                getActivity(), R.layout.spinner_item_chart, getResources().getStringArray(R.array.chart_spinner_entries));
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item_chart);
        mProgressOverTimeSpinner.setAdapter(spinnerAdapter);
        mProgressOverTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Only the chart depends on the range, so the summary figures and bars are not
                // recomputed here.
                generateAndLoadChartData(position == SPINNER_OPTION_ALL_TIME);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Returns the summary values in a list by position: 0 average dismiss time, 1 total, 2 dismiss
     * time of the last stat from getStats, 3 overall average start time, 4 a list of seven weekday
     * averages. onPostExecute reads them back by the same positions and types.
     */
    private void populateStats() {

        new AsyncTask<Void, Void, List<Object>>() {

            @Override
            protected List<Object> doInBackground(Void... params) {

                List<Object> statsList = new ArrayList<>();
                List<Statistics> allStats = RedBullAlertApplication.sDataManager.getStats();

                statsList.add(RedBullAlertApplication.sDataManager.getAverageDismissTime());
                statsList.add(RedBullAlertApplication.sDataManager.getTotalDismissTime());
                // 0L rather than 0 keeps the boxed type Long, which onPostExecute casts back.
                statsList.add(allStats.size() > 0 ? allStats.get(allStats.size() - 1).getDismissTime() : 0L);

                // Each start time is passed through setTimeBackToUnix before summing; with no
                // stats the average is 0L, which drawAverageWakeUpBars treats as no data.
                long alarmStartTimeSum = 0;
                for (Statistics statistics : allStats) {
                    alarmStartTimeSum += DateUtil.setTimeBackToUnix(statistics.getStartTime());
                }
                statsList.add(allStats.size() > 0 ? alarmStartTimeSum / allStats.size() : 0L);

                List<Double> averageWakeUpTimeForAllDays = new ArrayList<>();
                // i runs from 1 through 7, with one getStatsForDay call each; the result list
                // index is i - 1, so index 0 holds day 1.
                for (int i = 1; i < 8; i++) {

                    double averageWakeUpTimeForACertainDay = 0;
                    List<Statistics> allStatsForACertainDay = RedBullAlertApplication.sDataManager.getStatsForDay(i);
                    for (int j = 0; j < allStatsForACertainDay.size(); j++) {
                        Statistics stats = allStatsForACertainDay.get(j);
                        averageWakeUpTimeForACertainDay += DateUtil.setTimeBackToUnix(stats.getStartTime());
                    }

                    // A zero sum stands for a day with no stats and avoids dividing by an empty
                    // list's size; 0 also means that day gets no bar later.
                    averageWakeUpTimeForACertainDay = averageWakeUpTimeForACertainDay == 0 ?
                            0 :
                            averageWakeUpTimeForACertainDay / allStatsForACertainDay.size();
                    averageWakeUpTimeForAllDays.add(averageWakeUpTimeForACertainDay);
                }

                statsList.add(averageWakeUpTimeForAllDays);

                return statsList;
            }

            @Override
            protected void onPostExecute(List<Object> statsData) {
                super.onPostExecute(statsData);
                // if the Fragment was not interacted with during doInBackground, isAdded() should be true and UI can be edited
                if (isAdded()) {

                    // The cast unboxes a Float, so getAverageDismissTime must supply that type. A
                    // nonzero average hides the no-data card; this method never shows it.
                    float averageDismissTime = (float) statsData.get(0);
                    if (averageDismissTime != 0) {
                        mNoDataCard.setVisibility(View.GONE);
                    }
                    // Zero values show the placeholder instead of the formatted number, while the
                    // unit text still comes from the formatter.
                    String placeHolder = getString(R.string.stats_value_placeholder);
                    String[] averageDismissTimeParts = DateUtil.timeFormatForStatistics(getContext(), (long) averageDismissTime, true, true);
                    mAverageDismissTimeValue.setText(averageDismissTime != 0 ? averageDismissTimeParts[0] : placeHolder);
                    mAverageDismissTimeUnit.setText(averageDismissTimeParts[1]);

                    long totalDismissTime = (long) statsData.get(1);
                    String[] totalDismissTimeParts = DateUtil.timeFormatForStatistics(getContext(), totalDismissTime, true, true);
                    mTotalDismissTimeValue.setText(totalDismissTime != 0 ? totalDismissTimeParts[0] : placeHolder);
                    mTotalDismissTimeUnit.setText(totalDismissTimeParts[1]);

                    long todaysDismissTime = (long) statsData.get(2);
                    String[] lastDismissTimeParts = DateUtil.timeFormatForStatistics(getContext(), todaysDismissTime, true, true);
                    mTodaysDismissTimeValue.setText(todaysDismissTime != 0 ? lastDismissTimeParts[0] : placeHolder);
                    mTodaysDismissTimeUnit.setText(lastDismissTimeParts[1]);

                    int alarmsWithGoals = PreferencesWrapper.getInstance(getContext()).getDismissCountWithGoals();
                    int alarmsWithGoalsReached = PreferencesWrapper.getInstance(getContext()).getDismissCountWithGoalsReached();
                    // With no alarms that had goals, 0% is shown instead of dividing by zero;
                    // otherwise the ratio is truncated, e.g. 2 of 3 gives 66.67 and shows 66%.
                    if (alarmsWithGoals == 0) {
                        mGoalsReachedValue.setText("0%");
                    } else {
                        mGoalsReachedValue.setText((int) ((float) alarmsWithGoalsReached / alarmsWithGoals * 100) + "%");
                    }
                    // Shows the raw counts as reached over total, e.g. 2/3.
                    mGoalsReachedUnit.setText(alarmsWithGoalsReached + "/" + alarmsWithGoals);

                    if (isAdded()) {
                        drawAverageWakeUpBars((long) statsData.get(3), (List<Double>) statsData.get(4));
                    }
                }
            }
        }.execute();
    }

    /**
     * Takes day averages in milliseconds, reverses the list in place, then plots each one as
     * seconds at x positions 0, 1, 2 and so on.
     */
    private void populateProgressOverTimeChart(List<Long> sortedDismissTimeList) {
        Collections.reverse(sortedDismissTimeList); // order should be from oldest to latest for the sake of the chart

        mChartNoDataLabel.setVisibility(View.GONE);
        mProgressOverTimeChart.setVisibility(View.VISIBLE);
        mProgressOverTimeSpinner.setVisibility(View.VISIBLE);

        ArrayList<ILineDataSet> chartSets = new ArrayList<>();
        ArrayList<Entry> chartEntrySet = new ArrayList<>();
        ArrayList<String> chartXValues = new ArrayList<>();

        // A single day gets two equal points at x 0 and 1 so the line and fill have a segment to
        // draw; e.g. 40000 ms becomes two entries of 40.0.
        if (sortedDismissTimeList.size() == 1) {
            chartEntrySet.add(new Entry((float) (sortedDismissTimeList.get(0) / 1000.0), 0));
            chartEntrySet.add(new Entry((float) (sortedDismissTimeList.get(0) / 1000.0), 1));
            chartXValues.add(String.valueOf(0));
            chartXValues.add(String.valueOf(1));
        } else {
            for (int i = 0; i < sortedDismissTimeList.size(); i++) {
                chartEntrySet.add(new Entry((float) (sortedDismissTimeList.get(i) / 1000.0), i));
                chartXValues.add(String.valueOf(i));
            }
        }

        LineDataSet dataSet = buildChartDataSet(chartEntrySet, "",
                ContextCompat.getColor(getContext(), R.color.accent), true, true);

        chartSets.add(dataSet);
        LineData chartData = new LineData(chartXValues, chartSets);

        YAxis yAxis = mProgressOverTimeChart.getAxisLeft();
        yAxis.removeAllLimitLines();

        // Zero offsets let the filled area reach the chart edges; the y labels are drawn inside
        // the chart, as set in initProgressOverTimeChart.
        mProgressOverTimeChart.setViewPortOffsets(0f, 0f, 0f, 0f);
        mProgressOverTimeChart.setData(chartData);
        mProgressOverTimeChart.animateY(1000);
        mProgressOverTimeChart.invalidate();
    }

    /**
     * Only the cubic, filled variant is used here: a Bezier line with intensity 0.2 and an opaque
     * fill in the same colour, with no circles or value labels.
     */
    private LineDataSet buildChartDataSet(ArrayList<Entry> set, String label, int color,
                                          boolean isCubic, boolean isFilled) {
        LineDataSet dataSet = new LineDataSet(set, label);
        if (isCubic) {
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            dataSet.setCubicIntensity(0.2f);
            dataSet.setLineWidth(0.1f);
        } else {
            dataSet.setLineWidth(0.2f);
        }

        if (isFilled) {
            dataSet.setDrawFilled(true);
            dataSet.setFillColor(color);
            dataSet.setFillAlpha(255);
        }

        dataSet.setColor(color);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        return dataSet;

    }

    /**
     * Draws an average bar first, then one bar per weekday with a nonzero average, from list index
     * 1 to 6 and index 0 last. Widths are proportional to time since midnight, and the latest
     * weekday average gets BIGGEST_BAR_WIDTH.
     */
    private void drawAverageWakeUpBars(long averageWakeUpTime, List<Double> averageWakeUpTimeList) {
        // When there is no overall average, the title is hidden and earlier bars are removed.
        boolean isAverageWakeUpBarsDataAvailable = averageWakeUpTime != 0;
        if (!isAverageWakeUpBarsDataAvailable) {
            mWakeUpBarsTitle.setVisibility(View.INVISIBLE);
            mAverageWakeUpBarContainer.removeAllViews();
        } else {
            mWakeUpBarsTitle.setVisibility(View.VISIBLE);
            BarView avgBarView;
            BarView barViewForSunday = null;
            String[] daysOfWeek = getResources().getStringArray(R.array.days_of_week_monday);
            mAverageWakeUpBarContainer.removeAllViews();

            LinearLayout.LayoutParams barsParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            Resources res = getResources();
            int spaceBetweenBars = res.getDimensionPixelSize(R.dimen.large_padding);
            barsParams.setMargins(0, 0, 0, spaceBetweenBars);

            // Sorting a copy leaves the original order intact, since that order decides the
            // labels.
            List<Double> helperList = new ArrayList<>();
            helperList.addAll(averageWakeUpTimeList);

            helperList.removeAll(Collections.singleton(0d)); // days with no data get no bar
            Collections.sort(helperList);
            // The values are times of day on the epoch's local date (setTimeBackToUnix): the bars
            // measure them from that date's midnight, so a later time is longer in any zone.
            long midnight = DateUtil.setTimeBackToUnix(new GregorianCalendar(1970, Calendar.JANUARY, 1).getTimeInMillis());
            // The largest nonzero weekday average as an offset from that midnight. Example:
            // averages of 7:00 and 8:00 give 8 hours, so the 7:00 bar gets 200 * 7 / 8 = 175.
            double longestBarValue = helperList.get(helperList.size() - 1) - midnight;

            avgBarView = new BarView(getActivity());
            avgBarView.setDayAbbr(getString(R.string.stats_bar_chart_avg));
            avgBarView.setBarBackground(R.drawable.bg_bar_accent);
            avgBarView.setBarValue(mIs24HourFormat ?
                    DateUtil.timeMillisToString24hFormat(averageWakeUpTime) :
                    DateUtil.timeMillisToString12hFormatChart(averageWakeUpTime));
            // The overall average uses the same scale, so its width is comparable with the weekday
            // bars below it.
            avgBarView.setBarWidth((int) (BIGGEST_BAR_WIDTH * (averageWakeUpTime - midnight) / longestBarValue));
            avgBarView.setVisibility(View.VISIBLE);
            mAverageWakeUpBarContainer.addView(avgBarView, barsParams);


            for (int i = 0; i < averageWakeUpTimeList.size(); i++) {
                double averageWakeUpTimeByDay = averageWakeUpTimeList.get(i);
                if (averageWakeUpTimeByDay != 0) {
                    BarView barView = new BarView(getActivity());
                    // The label array starts on Monday: index i takes label i - 1, and index 0
                    // takes the last label; e.g. i = 3 gets daysOfWeek[2].
                    barView.setDayAbbr(daysOfWeek[(i == 0) ? 6 : i - 1]);
                    barView.setBarValue(mIs24HourFormat ?
                            DateUtil.timeMillisToString24hFormat((long) averageWakeUpTimeByDay) :
                            DateUtil.timeMillisToString12hFormatChart((long) averageWakeUpTimeByDay));
                    barView.setBarWidth((int) (BIGGEST_BAR_WIDTH * (averageWakeUpTimeByDay - midnight) / longestBarValue));
                    barView.setVisibility(View.VISIBLE);

                    // The index 0 bar is held back and added after the loop, so it sits at the
                    // bottom, matching its use of the last label.
                    if (i == 0) {
                        barViewForSunday = barView;
                    } else {
                        mAverageWakeUpBarContainer.addView(barView, barsParams);
                    }
                }
            }
            if (barViewForSunday != null) {
                mAverageWakeUpBarContainer.addView(barViewForSunday, barsParams);
            }
        }
    }

    /**
     * Shows the no-data card only if the user has not swiped it away, and swaps the chart and
     * spinner for a text label; populateProgressOverTimeChart reverses these visibilities.
     */
    private void hideChartShowNoDataInformation() {
        if (PreferencesWrapper.getInstance(getActivity()).isNoDataCardVisible()) {
            mNoDataCard.setVisibility(View.VISIBLE);
        }
        mProgressOverTimeChart.setVisibility(View.GONE);
        mProgressOverTimeSpinner.setVisibility(View.GONE);
        mChartNoDataLabel.setVisibility(View.VISIBLE);
        mChartNoDataLabel.setText(getString(R.string.stats_chart_no_data_message));
    }

    /**
     * Called by the application data manager with a payload cast to ObserverAction; a null payload
     * and every action other than ACTION_USER_DATA_UPDATE leave the screen as it is.
     */
    @Override
    public void update(Observable observable, Object data) {

        ObserverAction observerAction = (ObserverAction) data;

        if (observerAction != null) {
            switch (observerAction.getAction()) {
                case -1:
                    break;
                case ObserverAction.ACTION_USER_DATA_UPDATE:
                    updateStatistics();
                    break;
                default:
                    break;
            }
        }
    }

}
