/*
 * Checks that a value set through the static SharedPreferencesWrapper is read back through a
 * PreferencesWrapper instance, both at once and after a simulated process restart. Each test
 * starts from a restarted process.
 */
package com.rendaro.alert.storage;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.rendaro.alert.TestProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.rendaro.alert.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class PreferencesWrappersTest {

    @Before
    public void setUp() {
        TestProcess.restart();
    }

    @Test
    public void valueWrittenThroughTheOlderWrapperIsReadThroughTheNewerOne() {
        Context context = RuntimeEnvironment.getApplication();
        PreferencesWrapper preferences = PreferencesWrapper.getInstance(context);

        SharedPreferencesWrapper.setLastAlarmTime(123456789L);

        assertEquals(123456789L, preferences.getLastAlarmTime());
        // After the restart a new instance is fetched, so the value has to come from storage and
        // not from the earlier object.
        TestProcess.restart();
        assertEquals(123456789L, PreferencesWrapper.getInstance(context).getLastAlarmTime());
    }
}
