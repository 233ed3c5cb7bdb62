package com.rendaro.alert.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rendaro.alert.R;
import com.rendaro.alert.TestProcess;
import com.rendaro.alert.data.repository.AlarmRepository;
import com.rendaro.alert.data.repository.ThemeRepository;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.model.Theme;
import com.rendaro.alert.model.ThemeSound;
import com.rendaro.alert.utils.AlarmUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RepositoriesTest {

    private Context mContext;

    @Before
    public void setUp() {
        TestProcess.restart();
        mContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void defaultAlarmsAndBundledThemesAreReadBackByTheNextProcess() {
        List<Theme> themes = ThemeRepository.getsInstance(mContext).getAll();
        AlarmRepository.getsInstance(mContext).add(AlarmUtils.generateDefaultAlarms(mContext));

        TestProcess.restart();

        int[] bundledIds = mContext.getResources().getIntArray(R.array.precompiled_theme_ids);
        List<Theme> storedThemes = ThemeRepository.getsInstance(mContext).getAll();
        assertEquals(bundledIds.length, storedThemes.size());
        assertEquals(themes, storedThemes);
        assertEquals(Theme.RANDOM_THEME_ID, bundledIds[0]);
        List<Alarm> alarms = AlarmRepository.getsInstance(mContext).getAll();
        assertEquals(2, alarms.size());
        Alarm morning = alarms.get(0);
        assertTrue(morning.isActive());
        assertTrue(morning.getDaysToRepeat().get(Calendar.MONDAY));
        assertEquals(mContext.getString(R.string.default_alarm_label_morning), morning.getLabel());
        assertEquals(Theme.RANDOM_THEME_ID, morning.getTheme().getId());
    }

    @Test
    public void alarmKeepsItsThemeAndSelectedSoundsAcrossTheJsonRoundTrip() {
        ThemeRepository.getsInstance(mContext);
        Alarm alarm = new Alarm(System.currentTimeMillis());
        alarm.setTheme(new Theme(12));
        alarm.setSelectedAudioUrls(Arrays.asList(new ThemeSound("http://host/a.mp3"),
                new ThemeSound("http://host/b.mp3")));
        AlarmRepository.getsInstance(mContext).add(alarm);

        TestProcess.restart();

        Alarm stored = AlarmRepository.getsInstance(mContext).getAll().get(0);
        assertEquals(12, stored.getTheme().getId());
        assertEquals(Arrays.asList(new ThemeSound("http://host/a.mp3"), new ThemeSound("http://host/b.mp3")),
                stored.getSelectedAudioUrls());
    }
}
