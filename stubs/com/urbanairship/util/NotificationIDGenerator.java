/*
 * Stand-in for Urban Airship's NotificationIDGenerator: hands out increasing notification ids,
 * kept in memory.
 */
package com.urbanairship.util;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationIDGenerator {

    private static final int START_ID = 1000;

    private static final AtomicInteger sNextId = new AtomicInteger(START_ID);

    public static int nextID() {
        return sNextId.getAndIncrement();
    }
}
