/*
 * Checks how a one-off alarm's trigger time is chosen: a time that has passed moves to the next
 * day at the same clock time, and a time later today comes back unchanged.
 */
package com.rendaro.alert.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.rendaro.alert.AppTestRunner;

@RunWith(AppTestRunner.class)
public class CommonDateUtilsTest {

    @Test
    public void oneOffAlarmEarlierThanNowMovesToTheNextDayAtTheSameTime() {
        Calendar alarm = Calendar.getInstance();
        alarm.add(Calendar.DATE, -3);
        alarm.add(Calendar.MINUTE, -30);
        alarm.set(Calendar.SECOND, 0);
        alarm.set(Calendar.MILLISECOND, 0);
        Calendar expected = (Calendar) alarm.clone();
        // The alarm is three days and 30 minutes back; four days forward lands tomorrow at its
        // clock time, 30 minutes earlier than now.
        expected.add(Calendar.DATE, 4);

        long trigger = CommonDateUtils.getTriggerTimeForNonRepeating(alarm.getTimeInMillis());

        assertEquals(expected.getTimeInMillis(), trigger);
    }

    @Test
    public void oneOffAlarmLaterTodayStays() {
        Calendar alarm = Calendar.getInstance();
        alarm.add(Calendar.MINUTE, 30);

        assertEquals(alarm.getTimeInMillis(),
                CommonDateUtils.getTriggerTimeForNonRepeating(alarm.getTimeInMillis()));
    }
}
