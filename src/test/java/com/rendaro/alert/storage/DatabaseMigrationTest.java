/*
 * Checks that a start after an upgrade moves an old database file into the app's storage only
 * once, and that the moved data reaches the home screen. The test writes a JSON text of themes,
 * alarms and statistics to default.realm in the files directory, restarts the simulated process,
 * reruns onCreate and reads the data back through the data manager. A second start with a fresh
 * old file must leave that file in place. The home activity's alarm cards and stats tab must then
 * show the moved values. The helpers build the JSON with single quotes, which are all turned into
 * double quotes before writing.
 */
package com.rendaro.alert.storage;

import static com.rendaro.alert.AlarmTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendaro.alert.AppTestRunner;
import com.rendaro.alert.R;
import com.rendaro.alert.TestProcess;
import com.rendaro.alert.data.DataManager;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.model.Statistics;
import com.rendaro.alert.model.Theme;
import com.rendaro.alert.model.ThemeSound;
import com.rendaro.alert.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * P20: the first start after an upgrade moves the old database into the new storage.
 */
@RunWith(AppTestRunner.class)
public class DatabaseMigrationTest {

    /**
     * A format for a one-sound list: the first %s is the file name, the second the label. After
     * the quote swap the escaped quotes become \" inside a quoted value, so the sounds are stored
     * as a JSON string that itself holds JSON.
     */
    private static final String SOUNDS = "'[{\\'url\\':\\'http://host/%s.mp3\\',\\'name\\':\\'%s\\'}]'";

    @Test
    public void p20UpgradeMovesThemesAlarmsAndStatisticsOnce() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Statistics tasks run at once; their results reach the main thread on idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // An upgraded install: not a first start, the old database not yet removed.
        TestProcess.restart();
        // Clearing the preferences file keeps values left by earlier tests from steering this
        // start.
        app.getSharedPreferences("redbullprefs", Context.MODE_PRIVATE).edit().clear().commit();
        PreferencesWrapper.getInstance(app).setFirstStart(false);
        File oldFile = new File(app.getFilesDir(), "default.realm");
        // Alarm 1 repeats on day indexes 2, 4 and 6, and its unchecked days stay off. Alarm 2 has
        // no repeat days, is inactive and has volume -1.
        String oldDatabase = ("{'schemaVersion': 2, 'classes': {"
                + "'ThemeHelper': [" + theme(21, "Forest", "birds") + ", " + theme(22, "Sea", "waves") + "],"
                + "'AlarmHelper': [{'id': 1, 'label': 'Work', 'time': " + at(7, 30) + ", 'active': true,"
                + "  'snoozeCountLimit': 3, 'snoozeInterval': 5, 'selectedThemeIndex': 21, 'soundVolume': 7,"
                + "  'selectedAudios': " + String.format(SOUNDS, "birds", "Birds") + ", 'daysToRepeat': ["
                + "    {'alarmId': 1, 'dayIndex': 2, 'checked': true}, {'alarmId': 1, 'dayIndex': 4, 'checked': true},"
                + "    {'alarmId': 1, 'dayIndex': 6, 'checked': true}, {'alarmId': 1, 'dayIndex': 1, 'checked': false},"
                + "    {'alarmId': 1, 'dayIndex': 3, 'checked': false}, {'alarmId': 1, 'dayIndex': 5, 'checked': false},"
                + "    {'alarmId': 1, 'dayIndex': 7, 'checked': false}]},"
                + "  {'id': 2, 'label': 'Nap', 'time': " + at(14, 15) + ", 'active': false, 'snoozeCountLimit': 1,"
                + "  'snoozeInterval': 10, 'selectedThemeIndex': 22, 'soundVolume': -1, 'daysToRepeat': [],"
                + "  'selectedAudios': " + String.format(SOUNDS, "waves", "Waves") + "}],"
                + "'Statistics': [" + stat(1, 60) + ", " + stat(1, 120) + ", " + stat(2, 180) + "]}}")
                .replace('\'', '"');
        // The file must exist before the restart so that the next start finds it.
        write(oldFile, oldDatabase);

        TestProcess.restart();
        // onCreate performs the move, and idle runs the posted work, including statistics task
        // results.
        app.onCreate();
        idle();

        DataManager dataManager = DataManager.getSharedInstance(app);
        Theme forest = dataManager.getTheme(21);
        // Themes keep their stored order and ids.
        assertEquals(Arrays.asList(21, 22), Arrays.asList(dataManager.getThemes().get(0).getId(), dataManager.getThemes().get(1).getId()));
        assertEquals("Forest", forest.getLabel());
        // theme() writes the wallpapers text as a one-element list built from the lower-cased
        // label, so Forest gives forest.jpg.
        assertEquals(Collections.singletonList("http://host/forest.jpg"), forest.getWallpaperUrls());
        assertEquals(Collections.singletonList(new ThemeSound("http://host/birds.mp3")), forest.getAudioUrlsWithName());
        Alarm work = dataManager.getAlarm(1);
        Alarm nap = dataManager.getAlarm(2);
        // Alarm 1's snooze limit, snooze interval, volume and theme id come through unchanged from
        // the old row.
        assertEquals(Arrays.asList(3, 5, 7, 21), Arrays.asList(work.getSnoozeCountLimit(), work.getSnoozeInterval(),
                work.getSoundVolume(), work.getTheme().getId()));
        assertEquals(Arrays.asList(1, 10, 22), Arrays.asList(nap.getSnoozeCountLimit(), nap.getSnoozeInterval(), nap.getTheme().getId()));
        assertEquals(Collections.singletonList(new ThemeSound("http://host/birds.mp3")), work.getSelectedAudioUrls());
        assertEquals(Collections.singletonList(new ThemeSound("http://host/waves.mp3")), nap.getSelectedAudioUrls());
        assertTrue(work.isActive());
        assertFalse(nap.isActive());
        // A finished move deletes the old file.
        assertFalse(oldFile.exists());

        // A second start reads the moved data back and leaves an old file alone.
        write(oldFile, oldDatabase);
        TestProcess.restart();
        app.onCreate();
        idle();
        assertTrue(oldFile.exists());
        // Still two alarms, so the second old file was not moved in again.
        assertEquals(2, RedBullAlertApplication.sDataManager.getAlarms().size());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        List<String> cards = new ArrayList<>();
        collectCards(home.getWindow().getDecorView(), cards);
        // Each card reads title, time and days. Work is marked next and shows Mon Wed Fri from day
        // indexes 2, 4 and 6. Nap has no days, so its text ends in the blank after the time.
        assertEquals(Arrays.asList("NEXT: WORK 7:30 Mon Wed Fri", "NAP 2:15 "), cards);
        // The Stats tab loads the stored statistics in the background.
        List<Statistics> stats = RedBullAlertApplication.sDataManager.getStatsOrderedByStartTime();
        // stat() adds the seconds to 7:00 as milliseconds, so the 180-second entry starts latest
        // and comes first, then 120 and 60.
        assertEquals(Arrays.asList(180000L, 120000L, 60000L), Arrays.asList(stats.get(0).getDismissTime(),
                stats.get(1).getDismissTime(), stats.get(2).getDismissTime()));
        assertEquals(2, stats.get(0).getAlarmId());
        // The total dismiss time is 60 + 120 + 180 = 360 seconds, shown as 6.00.
        assertEquals("6.00", ((TextView) home.findViewById(R.id.stats_total_dismiss_value)).getText().toString());
    }

    private static void write(File file, String text) throws IOException {
        // Try-with-resources closes the writer; FileWriter replaces any existing content.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    private static String theme(int id, String label, String sound) {
        // color is id minus 20, so theme 21 gets "1"; wallpapers and thumbs are JSON list texts
        // inside quoted values.
        return "{'id': " + id + ", 'label': '" + label + "', 'color': '" + (id - 20) + "', 'wallpapers': '[\\'http://host/"
                + label.toLowerCase() + ".jpg\\']', 'thumbs': '[]', 'audioUrlsWithName': "
                + String.format(SOUNDS, sound, label) + "}";
    }

    private static String stat(int alarmId, int dismissSeconds) {
        // dismissTime is the seconds in milliseconds, so 60 gives 60000; wakeUpTime is 7:01 for
        // every entry.
        return "{'alarmId': " + alarmId + ", 'startTime': " + (at(7, 0) + dismissSeconds) + ", 'dismissTime': "
                + dismissSeconds * 1000L + ", 'dayOfWeek': 2, 'wakeUpTime': " + at(7, 1) + "}";
    }

    private static long at(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Fixing the calendar day and zeroing seconds keeps the times independent of the day the
        // test runs.
        calendar.set(2017, 0, 2, hour, minute, 0);
        // Calendar keeps the current milliseconds; dividing and multiplying by 1000 drops them, so
        // ...123 becomes ...000.
        return calendar.getTimeInMillis() / 1000 * 1000;
    }

    private static void collectCards(View view, List<String> cards) {
        // A card container is read whole and not descended into; other groups are walked depth
        // first, so cards come out in view order.
        if (view.getId() == R.id.recycler_item_container) {
            cards.add(text(view, R.id.recycler_item_alarm_title_label) + " " + text(view, R.id.recycler_item_alarm_time)
                    + " " + text(view, R.id.recycler_item_alarm_days));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectCards(((ViewGroup) view).getChildAt(i), cards);
            }
        }
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
