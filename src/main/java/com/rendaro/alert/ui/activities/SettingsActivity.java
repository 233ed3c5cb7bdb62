/*
 * Runs the settings screen: a daily "no alarm set for tomorrow" reminder (time row plus on/off
 * switch), a push notification switch, and three legal links opened in Chrome Custom Tabs.
 * onCreate loads the stored reminder time and the device's 24-hour setting before initializeViews,
 * because the labels, picker and listeners built there read those fields. Picking a time saves it,
 * updates the label, reschedules if the reminder is on, and turns the switch on. The reminder
 * switch saves the enabled flag and schedules or cancels the notification through
 * NotificationAlarmRepository. The push switch writes its state to PreferencesWrapper and the
 * Urban Airship push manager.
 */
package com.rendaro.alert.ui.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rendaro.alert.R;
import com.rendaro.alert.analytics.FlurryManager;
import com.rendaro.alert.notifications.local.NotificationAlarmRepository;
import com.rendaro.alert.storage.PreferencesWrapper;
import com.rendaro.alert.ui.activities.base.BaseActivity;
import com.rendaro.alert.ui.views.dialogs.timepicker.RadialPickerLayout;
import com.rendaro.alert.ui.views.dialogs.timepicker.TimePickerDialog;
import com.rendaro.alert.utils.DateUtil;
import com.urbanairship.UAirship;

import java.util.Calendar;

public class SettingsActivity extends BaseActivity {

    private static final String IMPRINT_URL = "http://terms.example/app/imprint.html";
    private static final String PRIVACY_STATEMENT_URL = "http://terms.example/app/privacy.html";
    private static final String TERMS_OF_SERVICE_URL = "http://terms.example/app/terms.html";
    private static final String IS_ONGOING_TWITTER_LOGIN = "isOngoingTwitterLogin";
    private int mNoAlarmsHour;
    private int mNoAlarmsMinute;
    /**
     * Holds the reminder time in epoch milliseconds; the -1 default is replaced in onCreate before
     * any view reads it, and 0 is treated as "no time stored" when seeding the picker and the
     * label.
     */
    private long mNoAlarmsSetForWeekdaysTime = -1;
    private boolean mIs24HourFormat;
    /**
     * Kept across recreation only through the saved-state bundle key; onSaveInstanceState writes
     * it and onCreate reads it back.
     */
    private boolean mOngoingTwitterLogin;

    // =================
    // Initializations
    // =================

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        showActionBar();

        // The bundle is null on first launch, so the flag keeps its false default.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(IS_ONGOING_TWITTER_LOGIN)) {
                mOngoingTwitterLogin = savedInstanceState.getBoolean(IS_ONGOING_TWITTER_LOGIN);
            }
        }

        // Must be loaded before initializeViews, since the picker's start time and the label text
        // come from this field.
        mNoAlarmsSetForWeekdaysTime = PreferencesWrapper.getInstance(this).getNoAlarmSetForTomorrowTime();

        // Read once per creation; both the label formatting and the picker's clock mode use this
        // value.
        mIs24HourFormat = DateFormat.is24HourFormat(this);

        initializeViews();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mOngoingTwitterLogin) {
            // Only written when true; on restore a missing key leaves the field false, which is
            // the same result.
            outState.putBoolean(IS_ONGOING_TWITTER_LOGIN, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The action bar home button just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void initializeViews() {

        final TextView noAlarmsForWeekdaysTextView = (TextView) findViewById(R.id.no_alarm_set_for_tomorrow_time);
        final SwitchCompat noAlarmsForWeekdaysSwitch = (SwitchCompat) findViewById(R.id.no_alarm_set_for_tomorrow_switch);
        // Set before the change listener is attached below, so loading the saved state does not
        // save or reschedule anything.
        noAlarmsForWeekdaysSwitch.setChecked(PreferencesWrapper.getInstance(this).isNoAlarmSetForTomorrowEnabled());

        final SwitchCompat pushNotificationsSwitch = (SwitchCompat) findViewById(R.id.push_notification_switch);
        // Set before its listener is attached, so restoring the state does not call the push
        // manager.
        pushNotificationsSwitch.setChecked(PreferencesWrapper.getInstance(this).isPushNotificationEnabled());

        // Defaults to now; with no stored time (0) the picker opens at the current hour and
        // minute, otherwise at the stored time's, e.g. a stored 07:30 opens the picker at 7:30.
        final Calendar noAlarmsTPCalendar = Calendar.getInstance();
        if (mNoAlarmsSetForWeekdaysTime != 0) {
            noAlarmsTPCalendar.setTimeInMillis(mNoAlarmsSetForWeekdaysTime);
        }

        mNoAlarmsHour = noAlarmsTPCalendar.get(Calendar.HOUR_OF_DAY);
        mNoAlarmsMinute = noAlarmsTPCalendar.get(Calendar.MINUTE);

        findViewById(R.id.no_alarm_set_for_tomorrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                TimePickerDialog repeatingTPDialog = new TimePickerDialog(SettingsActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(final RadialPickerLayout view, final int hourOfDay,
                                          final int minute) {

                        // Builds today's date at the chosen time with seconds and milliseconds
                        // zeroed; DateUtil derives the stored reminder time from it.
                        Calendar repeatingAlarmCalendar = Calendar.getInstance();
                        repeatingAlarmCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        repeatingAlarmCalendar.set(Calendar.MINUTE, minute);
                        repeatingAlarmCalendar.set(Calendar.SECOND, 0);
                        repeatingAlarmCalendar.set(Calendar.MILLISECOND, 0);

                        // Kept so reopening the dialog starts at the last picked time.
                        mNoAlarmsHour = hourOfDay;
                        mNoAlarmsMinute = minute;

                        mNoAlarmsSetForWeekdaysTime = DateUtil.calculateNoAlarmSetForTomorrowTime(repeatingAlarmCalendar.getTimeInMillis());
                        PreferencesWrapper.getInstance(SettingsActivity.this).setNoAlarmSetForTomorrowTime(mNoAlarmsSetForWeekdaysTime);
                        noAlarmsForWeekdaysTextView.setText(mIs24HourFormat ? DateUtil.timeMillisToString24hFormat(mNoAlarmsSetForWeekdaysTime) : DateUtil.timeMillisToString12hFormatChart(mNoAlarmsSetForWeekdaysTime));

                        // Reschedules here only when the reminder is already on; if it is off,
                        // setChecked below switches it on and the switch listener schedules it.
                        if (PreferencesWrapper.getInstance(SettingsActivity.this).isNoAlarmSetForTomorrowEnabled()) {
                            NotificationAlarmRepository.sharedInstance(SettingsActivity.this).
                                    scheduleNoAlarmForWeekdaysNotification(mNoAlarmsSetForWeekdaysTime);
                        }

                        // CompoundButton fires its listener only on a real change, so this call
                        // triggers enabling and scheduling only when the switch was off; when
                        // already on, the reschedule above has done that work.
                        noAlarmsForWeekdaysSwitch.setChecked(true);
                    }
                }, mNoAlarmsHour, mNoAlarmsMinute,
                        mIs24HourFormat);
                repeatingTPDialog.show();
            }
        });

        noAlarmsForWeekdaysSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
                // The analytics event is posted only when the reminder is turned off.
                if (!isChecked) {
                    FlurryManager.postEvent("notification_reminder");
                }
                PreferencesWrapper.getInstance(SettingsActivity.this).enableNoAlarmSetForTomorrow(isChecked);
                // The time is recalculated and saved on every toggle, off as well as on, so the
                // stored value stays in step with the enabled flag.
                mNoAlarmsSetForWeekdaysTime = DateUtil.calculateNoAlarmSetForTomorrowTime(mNoAlarmsSetForWeekdaysTime);
                PreferencesWrapper.getInstance(SettingsActivity.this).setNoAlarmSetForTomorrowTime(mNoAlarmsSetForWeekdaysTime);
                if (isChecked) {
                    NotificationAlarmRepository.sharedInstance(SettingsActivity.this).
                            scheduleNoAlarmForWeekdaysNotification(mNoAlarmsSetForWeekdaysTime);
                } else {
                    NotificationAlarmRepository.sharedInstance(SettingsActivity.this).
                            cancelNoAlarmForWeekdaysNotification();
                }
            }
        });

        findViewById(R.id.push_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Tapping the whole row flips the switch, which in turn runs the listener below.
                pushNotificationsSwitch.setChecked(!pushNotificationsSwitch.isChecked());
            }
        });
        pushNotificationsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
                PreferencesWrapper.getInstance(SettingsActivity.this).enablePushNotification(isChecked);
                // The preference and the Urban Airship push setting are updated together so both
                // hold the same state.
                UAirship.shared().getPushManager().setPushEnabled(isChecked);
            }
        });

        // With no stored time the label keeps whatever text the layout gives it.
        if (mNoAlarmsSetForWeekdaysTime != 0) {
            noAlarmsForWeekdaysTextView.setText(mIs24HourFormat ? DateUtil.timeMillisToString24hFormat(mNoAlarmsSetForWeekdaysTime) : DateUtil.timeMillisToString12hFormatChart(mNoAlarmsSetForWeekdaysTime));
        }

        findViewById(R.id.settings_legal_imprint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                openCustomTab(Uri.parse(IMPRINT_URL));
            }
        });

        findViewById(R.id.settings_legal_privacy_statement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                openCustomTab(Uri.parse(PRIVACY_STATEMENT_URL));
            }
        });

        findViewById(R.id.settings_legal_terms_of_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                openCustomTab(Uri.parse(TERMS_OF_SERVICE_URL));
            }
        });
    }

    // =================
    // Custom Tab
    // =================

    private void openCustomTab(Uri uri) {
        // Themes the tab toolbar with the app's primary color and shows the page title; launchUrl
        // then opens the page with this activity as the context.
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(this, R.color.primary))
                .setShowTitle(true)
                .build();
        customTabsIntent.launchUrl(this, uri);
    }
}
