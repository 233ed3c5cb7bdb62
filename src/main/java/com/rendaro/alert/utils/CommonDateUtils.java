package com.rendaro.alert.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CommonDateUtils {

    /**
     * Uses 24-hour hours (00-23) in the default time zone and locale.
     */
    public static String timeMillisToString24hFormat(long timeInMillis) {
        final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return timeFormat.format(timeInMillis);
    }

    /**
     * Get default alarm time greg. calendar.
     *
     * @return default alarm time
     */
    public static Calendar getDefaultAlarmTime() {
        // Keeps today's date, so the returned 7:00 may already be in the past.
        Calendar calendar = Calendar.getInstance();
        //Sets default time to 7:00am
        calendar.set(Calendar.HOUR_OF_DAY, 7);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }


    /**
     * Get next time for non repeating task based on current time.
     *
     * @param time alarm time
     * @return next time based on current time
     */
    public static long getTriggerTimeForNonRepeating(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Calendar calendarAlarmTime = Calendar.getInstance();
        calendarAlarmTime.setTimeInMillis(time);


        // Moves forward one whole day at a time until the alarm is strictly after the current
        // minute, keeping its time of day. A time equal to now goes to tomorrow: alarm 07:00
        // yesterday, now 08:30 gives 07:00 tomorrow.
        while (calendarAlarmTime.getTimeInMillis() <= calendar.getTimeInMillis()) {
            calendarAlarmTime.add(Calendar.DATE, 1);
        }

        return calendarAlarmTime.getTimeInMillis();
    }

    /**
     * Gets Nth digit of number.
     * @param number to check
     * @param position position of digit
     * @return nth digit
     */
    public static long getNthDigit(final long number, final int position) {
        // Position 1 is the ones digit: (12345, 2) gives 12345 / 10 = 1234.5, then % 10 = 4.5,
        // cast to 4.
        return (long) ((number / Math.pow(10.0, position - 1)) % 10.0);
    }

}
