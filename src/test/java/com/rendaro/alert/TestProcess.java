/*
 * Imitates a process restart inside one JVM by nulling the static reference fields of a fixed list
 * of app classes. The state those statics held is then gone, so later code has to work from what
 * is stored.
 */
package com.rendaro.alert;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric keeps static fields between tests; a test that starts "a new process" clears the
 * app's process-wide singletons here, so they are built again from what is stored.
 */
public final class TestProcess {

    /**
     * The classes are given by name rather than by class literal, so a name that does not resolve
     * is skipped at run time instead of failing compilation.
     */
    private static final String[] SINGLETONS = {
            "com.rendaro.alert.storage.SharedPreferencesManager",
            "com.rendaro.alert.storage.PreferencesWrapper",
            "com.rendaro.alert.data.repository.AlarmRepository",
            "com.rendaro.alert.data.repository.ThemeRepository",
            "com.rendaro.alert.data.repository.StatisticsRepository",
            "com.rendaro.alert.data.DataManager",
            "com.rendaro.alert.storage.RedBullAlertApplication",
            "com.rendaro.alert.background.alarm.SystemAlarmRepository",
            "com.rendaro.alert.notifications.local.NotificationAlarmRepository",
            "com.rendaro.alert.rest.VolleyRequestManager",
    };

    private TestProcess() {
    }

    public static void restart() {
        for (String className : SINGLETONS) {
            Class<?> type;
            try {
                type = Class.forName(className);
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Field field : type.getDeclaredFields()) {
                // Final statics cannot be reassigned and primitive fields cannot take null
                // (field.set would throw), so only non-final object fields are cleared; static
                // primitives keep their values.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && !field.getType().isPrimitive()) {
                    try {
                        // This lets private static fields be written as well.
                        field.setAccessible(true);
                        field.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
    }
}
