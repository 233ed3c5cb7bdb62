/*
 * Sets a device zone with a half-hour offset and checks that each of the three formatters turns
 * milliseconds into the same value and unit.
 */
package com.rendaro.alert.utils;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;

import com.rendaro.alert.AppTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

/**
 * The three copies of timeFormatForStatistics (Stats tab and feedback, watch feedback,
 * leaderboard) read a duration, whatever the device's zone.
 */
@RunWith(AppTestRunner.class)
public class TimeFormatForStatisticsTest {

    @After
    public void tearDown() {
        // A null default makes the next lookup read the system zone again, so Kolkata doesn't
        // carry into later tests.
        TimeZone.setDefault(null);
    }

    @Test
    public void durationsOverAnHourOffUtcKeepTheirWholeMinutes() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        Application app = RuntimeEnvironment.getApplication();
        // 5,000,000 ms is 5000 s, and 5000 / 60 = 83.33 minutes.
        long fiveThousandSeconds = 5_000_000L;

        assertArrayEquals(new String[] {"83.33", "min"}, DateUtil.timeFormatForStatistics(app, fiveThousandSeconds, true, true));
        assertArrayEquals(new String[] {"83.33", "min"}, WDateUtils.timeFormatForStatistics(fiveThousandSeconds));
        assertArrayEquals(new String[] {"83.33", "minutes"}, CalendarUtil.timeFormatForStatistics(fiveThousandSeconds, false));
        // 45,000 ms is under a minute, so it stays in seconds.
        assertArrayEquals(new String[] {"45.00", "sec"}, DateUtil.timeFormatForStatistics(app, 45_000L, true, true));
    }
}
