/*
 * Returns a random id from 1 to 999999999, since nextInt(999999999) gives 0 to 999999998 and 1 is
 * added.
 */
package com.rendaro.common;

import java.util.Random;

public class AlarmIdGenerator {

    private final static int RANGE_MIN = 1;
    private final static int RANGE_MAX = 999999999;

    public static int generateRandomId() {
        Random random = new Random();
        return random.nextInt(RANGE_MAX) + RANGE_MIN;
    }

}
