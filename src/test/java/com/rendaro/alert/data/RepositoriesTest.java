/*
 * Tests persistence across simulated process restarts. restartProcess clears the singletons, runs
 * the Application's onCreate again and returns the new data manager, so the assertions read only
 * what was stored. The tests cover the default alarms of a first start, the round trip of an
 * alarm's theme and selected sounds, and statistics listeners reading loaded data.
 */
package com.rendaro.alert.data;

import static com.rendaro.alert.AlarmTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.rendaro.alert.AppTestRunner;
import com.rendaro.alert.R;
import com.rendaro.alert.TestProcess;
import com.rendaro.alert.data.repository.StatisticsRepository;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.model.Statistics;
import com.rendaro.alert.model.Theme;
import com.rendaro.alert.model.ThemeSound;
import com.rendaro.alert.storage.RedBullAlertApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(AppTestRunner.class)
public class RepositoriesTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * A new process: the Application starts again on fresh singletons and reads what is stored.
     */
    private DataManager restartProcess() {
        // Clearing must come first; otherwise onCreate would find the old singletons still holding
        // in-memory state.
        TestProcess.restart();
        mApp.onCreate();
        return RedBullAlertApplication.sDataManager;
    }

    @Test
    public void firstStartStoresTheDefaultAlarmsAndTheNextProcessReadsThemBack() {
        // The list is copied so the first process's alarms stay held after the singletons are
        // cleared.
        List<Alarm> firstStart = new ArrayList<>(RedBullAlertApplication.sDataManager.getAlarms());

        DataManager dataManager = restartProcess();

        // List equality compares the elements with Alarm.equals; the first of the two defaults is
        // expected to be the active morning alarm, repeating on Monday, with the random theme.
        assertEquals(2, firstStart.size());
        assertEquals(firstStart, dataManager.getAlarms());
        Alarm morning = dataManager.getAlarms().get(0);
        assertEquals(mApp.getString(R.string.default_alarm_label_morning), morning.getLabel());
        assertTrue(morning.isActive());
        assertTrue(morning.getDaysToRepeat().get(Calendar.MONDAY));
        assertEquals(Theme.RANDOM_THEME_ID, morning.getTheme().getId());
        // One theme is expected per precompiled theme id, so the theme count equals the length of
        // the resource array.
        assertEquals(mApp.getResources().getIntArray(R.array.precompiled_theme_ids).length,
                dataManager.getThemes().size());
    }

    @Test
    public void alarmKeepsItsThemeAndSelectedSoundsAcrossTheJsonRoundTrip() {
        Alarm alarm = new Alarm(System.currentTimeMillis());
        alarm.setTheme(new Theme(12));
        alarm.setSelectedAudioUrls(Arrays.asList(new ThemeSound("http://host/a.mp3"),
                new ThemeSound("http://host/b.mp3")));
        RedBullAlertApplication.sDataManager.add(alarm);

        Alarm stored = restartProcess().getAlarm(alarm.getId());

        assertEquals(12, stored.getTheme().getId());
        assertEquals(Arrays.asList(new ThemeSound("http://host/a.mp3"), new ThemeSound("http://host/b.mp3")),
                stored.getSelectedAudioUrls());
    }

    @Test
    public void statisticsListenersReadTheLowestDismissTimeOfTheLoadedStatistics() {
        // AsyncTask background work runs on the calling thread, so idle() below only has to
        // deliver the results on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        RedBullAlertApplication.sDataManager.add(new Statistics(1, 1000L, 300_000L, 2, 1000L, 0, 0));
        RedBullAlertApplication.sDataManager.add(new Statistics(1, 2000L, 200_000L, 3, 2000L, 0, 0));
        restartProcess();
        final StatisticsRepository repository = StatisticsRepository.getInstance(mApp);
        final long[] lowest = {0};
        repository.registerListener(() -> lowest[0] = repository.getLowestDismissTime());

        idle();

        // The two stored entries have dismiss times of 300000 and 200000, so the listener must see
        // the lower, 200000.
        assertEquals(200_000L, lowest[0]);
    }
}
