/*
 * Lets the user set the time, snooze count, theme and repeat days of one alarm on the watch. It
 * either edits an alarm passed in under ALARM_EXTRA or creates one with a default time and the
 * first stored theme. Time, snooze and theme are each picked in a child activity, whose result
 * updates the fields in onActivityResult, and the repeat days come from the day toggles. The views
 * exist only after the WatchViewStub inflates its layout. Save returns RESULT_OK with the built
 * alarm; cancel returns RESULT_DELETE_ALARM with the alarm when editing, or no result otherwise.
 */
package com.rendaro.alert.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rendaro.alert.R;
import com.rendaro.alert.constants.WConstants;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.model.Theme;
import com.rendaro.alert.storage.WNonPersistentAppStorage;
import com.rendaro.alert.ui.views.WDaysOfWeek;
import com.rendaro.alert.utils.WDateUtils;
import com.rendaro.common.AlarmIdGenerator;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

public class WEditAlarmActivity extends Activity implements View.OnClickListener {

    private static final String LOG_TAG = WEditAlarmActivity.class.getSimpleName();

    /**
     * The request codes let onActivityResult tell which child activity answered.
     * RESULT_DELETE_ALARM is a result code the caller receives along with the edited alarm.
     */
    private static final int REQUEST_SET_TIME = 33;
    private static final int REQUEST_SET_SNOOZE = 34;
    private static final int REQUEST_SET_THEME = 35;
    public static final int RESULT_DELETE_ALARM = 36;

    private long mAlarmTime;
    /**
     * Stays 0 until a snooze count is chosen or an edited alarm supplies one.
     */
    private int mSnoozeCountLimit = 0;

    private boolean isEditingAlarm;
    private Alarm mAlarm;
    /**
     * Maps each day to its on/off flag and is filled by the day toggles. When editing, it is
     * replaced by a copy of the alarm's own map.
     */
    private Map<Integer, Boolean> mDaysToRepeat = new LinkedHashMap<>();
    private TextView mTimeTextView;
    private TextView mSnoozeTextView;
    private TextView mThemeTextView;
    private Theme mSelectedTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        //editing preference, keep the prefs that we had
        if (intent.hasExtra(WConstants.ALARM_EXTRA)) {
            isEditingAlarm = true;
            mAlarm = intent.getParcelableExtra(WConstants.ALARM_EXTRA);
            mAlarmTime = mAlarm.getTime();
        //create alarm - all in default prefs
        } else {
            mAlarmTime = WDateUtils.getDefaultAlarmTimeInMillis();
            mAlarm = new Alarm(mAlarmTime);
            // get(0) throws if the stored theme list is empty, so the themes must be loaded before
            // a new alarm is created.
            mAlarm.setTheme(WNonPersistentAppStorage.getThemesList().get(0));
        }

        setContentView(R.layout.activity_edit_alarm);

        WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_edit_alarm_stub);

        // The stub inflates its layout after this call returns, so the view fields stay null until
        // initializeViews runs.
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                initializeViews(stub);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SET_TIME && resultCode == RESULT_OK) {
            mAlarmTime = data.getLongExtra(WConstants.TIME_EXTRA, 0L);
            mTimeTextView.setText(WDateUtils.timeMillisToString(mAlarmTime));
        }
        if (requestCode == REQUEST_SET_SNOOZE && resultCode == RESULT_OK) {
            // Falls back to 1 if the snooze screen returns no count.
            mSnoozeCountLimit = data.getIntExtra(WConstants.SNOOZE_COUNT_EXTRA, 1);
            mSnoozeTextView.setText(String.valueOf(mSnoozeCountLimit));
        }
        if (requestCode == REQUEST_SET_THEME && resultCode == RESULT_OK) {
            // If no stored theme has the returned id (14 when none is sent), mSelectedTheme keeps
            // its earlier value.
            int selectedThemeId = data.getIntExtra(WConstants.SELECTED_THEME_ID_EXTRA, 14);
            for (Theme t : WNonPersistentAppStorage.getThemesList()) {
                if (t.getId() == selectedThemeId) {
                    mSelectedTheme = t;
                    break;
                }
            }
            mThemeTextView.setText(mSelectedTheme.getLabel());
        }
    }

    private void initializeViews(WatchViewStub stub) {
        mTimeTextView = (TextView) stub.findViewById(R.id.edit_alarm_time);
        mTimeTextView.setText(WDateUtils.timeMillisToString(mAlarmTime));
        mTimeTextView.setOnClickListener(this);

        mSnoozeTextView = (TextView) stub.findViewById(R.id.edit_snooze_value);
        mSnoozeTextView.setOnClickListener(this);

        mThemeTextView = (TextView) stub.findViewById(R.id.edit_theme_value);

        mThemeTextView.setText(mAlarm.getTheme().getLabel());
        mThemeTextView.setOnClickListener(this);

        stub.findViewById(R.id.edit_time_label).setOnClickListener(this);
        stub.findViewById(R.id.edit_snooze_label).setOnClickListener(this);
        stub.findViewById(R.id.edit_theme_label).setOnClickListener(this);


        //for pref save
        stub.findViewById(R.id.edit_alarm_save).setOnClickListener(this);
        //for pref cancel
        ImageButton cancelButton = (ImageButton) stub.findViewById(R.id.edit_alarm_cancel);
        stub.findViewById(R.id.edit_alarm_cancel).setOnClickListener(this);

        WDaysOfWeek daysOfWeek = (WDaysOfWeek) stub.findViewById(R.id.days_of_week_container);
        // The listener writes through the field. After the map is swapped below, later toggles
        // land in the copy, and the alarm's own map stays untouched until save.
        daysOfWeek.setListener(new WDaysOfWeek.DaysOfWeekListener() {
            @Override
            public void onDayStateChanged(int day, boolean state) {
                mDaysToRepeat.put(day, state);
            }
        });
        //restore the edited alarm's settings into the views
        if (isEditingAlarm) {
            mDaysToRepeat = new LinkedHashMap<>(mAlarm.getDaysToRepeat());
            // When editing, the cancel button shows a trash icon and deletes the alarm instead of
            // just closing.
            cancelButton.setImageResource(R.drawable.icon_trash);
            daysOfWeek.setChecked(mDaysToRepeat);
            mTimeTextView.setText(WDateUtils.timeMillisToString(mAlarmTime));
            mAlarmTime = mAlarm.getTime();
            mSnoozeCountLimit = mAlarm.getSnoozeCountLimit();
            mSelectedTheme = mAlarm.getTheme();
            // With a limit of 0, the snooze text is left as the layout has it.
            if (mSnoozeCountLimit != 0)    {
                mSnoozeTextView.setText(String.valueOf(mAlarm.getSnoozeCountLimit()));
            }
        }
    }

    private void saveAlarm() {
        Intent data =  new Intent();
        //set the changed prefs for the existent alarm
        if(isEditingAlarm) {
            Alarm alarm = mAlarm;

            //If isEditing alarm, keep the initilized alarm id
            alarm.setTime(mAlarmTime);
            // Rebuilds the time as today at the stored hour and minute, read from positions 0-1
            // and 3-4 of the formatted time, with seconds and milliseconds zeroed; "07:45" gives
            // 07:45:00.000 today. This requires that format to put a two-digit hour and minute
            // there.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(WDateUtils.timeMillisToString(mAlarm.getTime()).substring(0, 2)));
            calendar.set(Calendar.MINUTE, Integer.parseInt(WDateUtils.timeMillisToString(mAlarm.getTime()).substring(3, 5)));
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            alarm.setTime(calendar.getTimeInMillis());

            alarm.setDaysToRepeat(mDaysToRepeat);
            alarm.setActive(true);
            alarm.setSnoozeCountLimit(mSnoozeCountLimit);
            // A repeating alarm gets its next time from its repeat days; any other alarm gets the
            // next occurrence of its single time.
            if (alarm.isRepeating()) {
                alarm.setTime(WDateUtils.calculateRepeatingAlarmTime(alarm));
            } else {
                alarm.setTime(WDateUtils.calculateAlarmTime(alarm.getTime()));
            }
            alarm.setTheme(mSelectedTheme);
            data.putExtra(WConstants.ALARM_EXTRA, alarm);

        }
        //create a new alarm
        else {
            // A new alarm is built fresh with a random id. mAlarm only carries the default theme
            // set in onCreate.
            Alarm alarm = new Alarm(mAlarmTime);
            alarm.setDaysToRepeat(mDaysToRepeat);
            alarm.setId(AlarmIdGenerator.generateRandomId());
            alarm.setActive(true);
            alarm.setSnoozeCountLimit(mSnoozeCountLimit);
            if (alarm.isRepeating()) {
                alarm.setTime(WDateUtils.calculateRepeatingAlarmTime(alarm));
            } else {
                alarm.setTime(WDateUtils.calculateAlarmTime(mAlarmTime));
            }
            // If no theme was picked, the first stored theme that onCreate gave mAlarm is used.
            if (mSelectedTheme != null) {
                alarm.setTheme(mSelectedTheme);
            } else {
                alarm.setTheme(mAlarm.getTheme());
            }
            alarm.setSoundVolume(-1);
            data.putExtra(WConstants.ALARM_EXTRA, alarm);
        }

        setResult(RESULT_OK, data);
        finish();

    }

    private void startSnoozeActivity() {
        Intent intent = new Intent(this, WSetSnoozeActivity.class);
        // A new alarm is not passed, so the snooze screen receives an alarm only when editing.
        if (isEditingAlarm) {
            intent.putExtra(WConstants.ALARM_EXTRA, mAlarm);
        }
        startActivityForResult(intent, REQUEST_SET_SNOOZE);
    }

    private void startThemeActivity() {
        Intent intent = new Intent(this, WThemesActivity.class);
        // Preselects the picked theme, else the alarm's theme, else id 14.
        intent.putExtra(WConstants.SELECTED_THEME_ID_EXTRA, mSelectedTheme != null ? mSelectedTheme.getId() : mAlarm.getTheme() != null ? mAlarm.getTheme().getId() : 14);
        startActivityForResult(intent, REQUEST_SET_THEME);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //switch alarm time
        if (id == R.id.edit_time_label | id == R.id.edit_alarm_time) {
            startActivityForResult(new Intent(this, WSetAlarmTimeActivity.class),
                    REQUEST_SET_TIME);
        }
        //switch snooze activity time
        else if (id == R.id.edit_snooze_value | id == R.id.edit_snooze_label) {
            startSnoozeActivity();
        }
        //switch theme
        else if (id == R.id.edit_theme_value | id == R.id.edit_theme_label) {
            startThemeActivity();
        }
        //save alarm preset cancel
        else if (id == R.id.edit_alarm_cancel) {
            // When editing, the alarm is returned under RESULT_DELETE_ALARM. A new alarm is simply
            // abandoned with no result set.
            if(isEditingAlarm){
                Intent resultIntent = new Intent();
                resultIntent.putExtra(WConstants.ALARM_EXTRA, mAlarm);
                setResult(WEditAlarmActivity.RESULT_DELETE_ALARM, resultIntent);
                finish();
            }
            else{
                finish();
            }
        }
        //save alarm preset save
        else if (id == R.id.edit_alarm_save) {
            saveAlarm();
        }
    }
}
