/*
 * Returns a pseudo-random alarm id: nextInt gives 0 to 999999998, plus one gives 1 to 999999999,
 * never zero.
 */
package com.rendaro.alert.utils;

import java.util.Random;

/**
 * Generates random id for alarm.
 */

public class AlarmIdGenerator {
    private static final int RANGE_MIN = 1;
    private static final int RANGE_MAX = 999999999;

    public static int generateRandomId () {
        return new Random().nextInt(RANGE_MAX)  + RANGE_MIN;
    }
}
