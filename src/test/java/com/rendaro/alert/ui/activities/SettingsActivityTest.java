/*
 * Robolectric test of the settings screen. It turns the no-alarm-for-tomorrow reminder off, then
 * back on through its time dialog. It also switches push off, opens the three legal pages, and
 * restarts the process to confirm push stays off. openFromMenu is shared with other tests: it
 * fires a toolbar menu item on the home screen and builds whichever activity that item started.
 */
package com.rendaro.alert.ui.activities;

import static com.rendaro.alert.AlarmTestSupport.scheduled;
import static com.rendaro.alert.AlarmTestSupport.started;
import static com.rendaro.alert.ui.activities.HomeActivityTest.click;
import static com.rendaro.alert.ui.activities.HomeActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.rendaro.alert.AlarmTestSupport;
import com.rendaro.alert.AppTestRunner;
import com.rendaro.alert.R;
import com.rendaro.alert.TestProcess;
import com.rendaro.alert.notifications.local.receivers.future.NoAlarmForTomorrowReceiver;
import com.rendaro.alert.storage.PreferencesWrapper;
import com.urbanairship.UAirship;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * P8: settings opened from the home screen's menu.
 */
@RunWith(AppTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void p8ReminderSwitchAndTimePushSwitchAndLegalLinks() {
        Application app = AlarmTestSupport.startProcess();
        SettingsActivity settings = openFromMenu(app, start(), R.id.action_settings, SettingsActivity.class);
        PreferencesWrapper preferences = PreferencesWrapper.getInstance(app);
        TextView reminderTime = (TextView) settings.findViewById(R.id.no_alarm_set_for_tomorrow_time);
        CompoundButton reminder = (CompoundButton) settings.findViewById(R.id.no_alarm_set_for_tomorrow_switch);
        // The reminder starts switched on, with its time shown as 8:00 PM.
        assertEquals("8:00 PM", reminderTime.getText().toString());
        assertTrue(reminder.isChecked());

        // Switching it off must disable the preference and leave nothing scheduled for the
        // reminder receiver.
        click(reminder);
        assertFalse(preferences.isNoAlarmSetForTomorrowEnabled());
        assertNull(scheduled(app, NoAlarmForTomorrowReceiver.class, -1));

        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        click(settings.findViewById(R.id.no_alarm_set_for_tomorrow));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The TimePicker is the first child of the dialog's custom content frame.
        TimePicker picker = (TimePicker) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        picker.setHour(21);
        picker.setMinute(15);
        // Confirming a time must switch the reminder back on and schedule its receiver at exactly
        // the stored time.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("9:15 PM", reminderTime.getText().toString());
        assertTrue(reminder.isChecked());
        assertTrue(preferences.isNoAlarmSetForTomorrowEnabled());
        long time = scheduled(app, NoAlarmForTomorrowReceiver.class, -1).triggerAtTime;
        assertEquals(preferences.getNoAlarmSetForTomorrowTime(), time);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(time);
        // Compares minutes since midnight: 21 * 60 + 15 = 1275 for 9:15 PM, read in the default
        // time zone of Calendar.getInstance().
        assertEquals(21 * 60 + 15, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));

        // Clicking the row, not the switch, toggles push; the switch, the preference and the push
        // manager must all then read off.
        click(settings.findViewById(R.id.push_notification));
        assertFalse(((CompoundButton) settings.findViewById(R.id.push_notification_switch)).isChecked());
        assertFalse(preferences.isPushNotificationEnabled());
        assertFalse(UAirship.shared().getPushManager().isPushEnabled());

        int[] links = {R.id.settings_legal_imprint, R.id.settings_legal_privacy_statement, R.id.settings_legal_terms_of_service};
        String[] pages = {"imprint", "privacy", "terms"};
        // links and pages are parallel arrays: each link must open a view intent to the page with
        // the same index.
        for (int i = 0; i < links.length; i++) {
            click(settings.findViewById(links[i]));
            Intent page = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals("http://terms.example/app/" + pages[i] + ".html", page.getDataString());
        }

        // A new start keeps push off.
        TestProcess.restart();
        // onCreate runs application start-up again after the restart, and push must still come up
        // off.
        app.onCreate();
        assertFalse(UAirship.shared().getPushManager().isPushEnabled());
    }

    /**
     * Picks the item of the home screen's toolbar menu and starts the activity it asks for.
     */
    static <T extends Activity> T openFromMenu(Application app, HomeActivity home, int item, Class<T> type) {
        ((Toolbar) home.findViewById(R.id.home_toolbar)).getMenu().performIdentifierAction(item, 0);
        // Reads back the intent the menu action started and builds that activity from it, because
        // Robolectric does not launch it.
        return Robolectric.buildActivity(type, started(app, type)).setup().get();
    }
}
