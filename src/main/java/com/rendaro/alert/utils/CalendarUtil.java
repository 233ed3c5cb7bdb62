/*
 * Static helpers that format epoch-millisecond times as strings and compute alarm trigger times,
 * working in the default time zone and locale via Calendar and SimpleDateFormat.
 * calculateAlarmTime, calculateRepeatingAlarmTime and calculateNoAlarmSetForTomorrowTime share one
 * pattern: take now with seconds and milliseconds zeroed, place the candidate time, then move it
 * forward by days or weeks until it lies strictly after that minute. The remaining helpers turn
 * durations into labels for the next-alarm text, statistics and chart axes.
 */
package com.rendaro.alert.utils;

import android.app.AlarmManager;
import android.content.Context;
import android.util.Log;

import com.rendaro.alert.R;
import com.rendaro.alert.model.Alarm;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

public class CalendarUtil {

    private static final String LOG_TAG = CalendarUtil.class.getSimpleName();

    public static String timeMillisToString24hFormat(long timeInMillis) {
        // A new formatter is built on each call; format accepts the long as a Number and treats it
        // as epoch milliseconds in the default time zone.
        DateFormat timeFormatter = new SimpleDateFormat("HH:mm");
        return timeFormatter.format(timeInMillis);
    }

    public static String timeMillisToString12hFormatWithoutText(long timeInMillis) {
        DateFormat timeFormatter = new SimpleDateFormat("h:mm");
        return timeFormatter.format(timeInMillis);
    }

    public static String timeMillisToString12hFormatChart(long timeInMillis) {
        DateFormat timeFormatter = new SimpleDateFormat("h:mm a");
        return timeFormatter.format(timeInMillis);
    }

    public static String timeMillisToStringForLog(long timeInMillis) {
        // With no pattern, SimpleDateFormat uses the default locale's short date and time pattern.
        DateFormat timeFormatter = new SimpleDateFormat();
        return timeFormatter.format(timeInMillis);
    }

    public static String millisToDate(long timeInMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMMM d");
        return sdf.format(timeInMillis);
    }

    /**
     * Returns today at 08:00 or 19:30 with seconds cleared; the result may already be past and is
     * not moved to another day.
     */
    public static long getAlarmTimeForDefaults(boolean morning) {

        Calendar alarmCalendar = Calendar.getInstance();

        Log.i(LOG_TAG, "Day of week" + alarmCalendar.get(Calendar.DAY_OF_WEEK));

        alarmCalendar.set(Calendar.HOUR_OF_DAY, morning ? 8 : 19);
        alarmCalendar.set(Calendar.MINUTE, morning ? 0 : 30);
        alarmCalendar.set(Calendar.SECOND, 0);
        alarmCalendar.set(Calendar.MILLISECOND, 0);

        return alarmCalendar.getTimeInMillis();
    }

    public static long getRandomAlarmTime() {
        Calendar alarmCalendar = Calendar.getInstance();
        alarmCalendar.set(Calendar.HOUR_OF_DAY, CommonUtils.randInt(0, 24));
        alarmCalendar.set(Calendar.MINUTE, CommonUtils.randInt(0, 60));
        alarmCalendar.set(Calendar.SECOND, CommonUtils.randInt(0, 60));
        alarmCalendar.set(Calendar.MILLISECOND, 0);

        return alarmCalendar.getTimeInMillis();

    }

    public static String timeInMillisToHumanReadable(Context context, long timeInMillis) {
        // Delta is measured from now, so a time less than an hour in the past gives hours 0 and
        // negative minutes, which land in the less-than-a-minute branch.
        long delta = timeInMillis - System.currentTimeMillis();
        long hours = delta / (1000 * 60 * 60);
        long minutes = delta / (1000 * 60) % 60;
        long days = hours / 24;
        hours = hours % 24;
        minutes = minutes % 60;

        // Days are split out and folded back, so hours carries the full count: 26 h 15 min gives
        // days 1, hours 2, then hours 26, formatted by next_alarm_label_in_hours, while 2 h 5 min
        // picks the less-than-ten-minutes variant with (2, 5).
        hours += (days * 24);
        String result;
        if (days == 0 && hours == 0 && minutes == 0)
            result = context.getResources().getString(R.string.next_alarm_label_less_than_a_minute);
        else if (hours == 0) {
            if (minutes < 1)
                result = String.format(context.getResources().getString(R.string.next_alarm_label_less_than_a_minute), minutes);
            else if (minutes == 1)
                result = String.format(context.getResources().getString(R.string.next_alarm_label_in_minute), minutes);
            else
                result = String.format(context.getResources().getString(R.string.next_alarm_label_in_minutes), minutes);
        } else if (minutes < 10)
            result = String.format(context.getResources().getString(R.string.next_alarm_label_less_than_ten_minutes_in_hours), hours, minutes);
        else {
            result = String.format(context.getResources().getString(R.string.next_alarm_label_in_hours), hours, minutes);
        }
        return result;
    }

    public static long calculateAlarmTime(long alarmTime) {

        Calendar currentAlarmTiming = Calendar.getInstance();
        // Zeroing seconds of now means an alarm set for the current minute counts as due and is
        // pushed forward.
        currentAlarmTiming.set(Calendar.SECOND, 0);
        currentAlarmTiming.set(Calendar.MILLISECOND, 0);

        Calendar dbAlarmTiming = Calendar.getInstance();
        dbAlarmTiming.setTimeInMillis(alarmTime);

        // Adds calendar days, keeping the wall-clock time, until the stored time is strictly after
        // the current minute; 07:00 three days ago, checked at 07:00:30, moves four days to
        // tomorrow 07:00, and a future time is returned unchanged.
        while (dbAlarmTiming.getTimeInMillis() <= currentAlarmTiming.getTimeInMillis()) {
            dbAlarmTiming.add(Calendar.DAY_OF_MONTH, 1);
        }

        return dbAlarmTiming.getTimeInMillis();
    }

    public static long calculateRepeatingAlarmTime(Alarm alarm) {
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.set(Calendar.SECOND, 0);
        currentCalendar.set(Calendar.MILLISECOND, 0);

        long currentCalendarTimeInMillis = currentCalendar.getTimeInMillis();

        // From here the calendar holds the alarm's time, and each enabled weekday is placed in
        // that same week at the alarm's time of day; disabled days become -1.
        currentCalendar.setTimeInMillis(alarm.getTime());

        long[] calendarHelper = new long[alarm.getDaysToRepeat().size()];
        int index = 0;

        for (Map.Entry<Integer, Boolean> dayRepeating : alarm.getDaysToRepeat().entrySet()) {
            if (dayRepeating.getValue()) {
                currentCalendar.set(Calendar.DAY_OF_WEEK, dayRepeating.getKey());
                calendarHelper[index] = currentCalendar.getTimeInMillis();
            } else {
                calendarHelper[index] = -1;
            }

            index++;
        }

        long nearestAlarmTime = -1;

        // Sorting puts the -1 placeholders first and the enabled days in chronological order.
        Arrays.sort(calendarHelper);

        // Each pass moves every candidate not after the current minute a week ahead and stops at
        // the first that is; for Monday and Thursday stored this week, checked on Wednesday, this
        // week's Thursday is returned.
        while (nearestAlarmTime == -1) {

            for (int i = 0; i < calendarHelper.length; i++) {
                if (calendarHelper[i] > currentCalendarTimeInMillis) {
                    nearestAlarmTime = calendarHelper[i];
                    break;
                }
                calendarHelper[i] = calendarHelper[i] + AlarmManager.INTERVAL_DAY * 7;
            }
        }

        return nearestAlarmTime;
    }

    public static long calculateNoAlarmSetForTomorrowTime(long noAlarmsForWeekdaysTime) {
        // -1 is the marker for no stored time, which selects the 20:00 default below.
        int retrievedHour = -1;
        int retrievedMinute = -1;

        if (noAlarmsForWeekdaysTime != -1) {
            Calendar helperCalendar = Calendar.getInstance();
            helperCalendar.setTimeInMillis(noAlarmsForWeekdaysTime);

            retrievedHour = helperCalendar.get(Calendar.HOUR_OF_DAY);
            retrievedMinute = helperCalendar.get(Calendar.MINUTE);
        }

        Calendar noAlarmsCalendar = Calendar.getInstance();

        if (retrievedHour == -1 && retrievedMinute == -1) {
            noAlarmsCalendar.set(Calendar.HOUR_OF_DAY, 20);
            noAlarmsCalendar.set(Calendar.MINUTE, 0);
        } else {
            noAlarmsCalendar.set(Calendar.HOUR_OF_DAY, retrievedHour);
            noAlarmsCalendar.set(Calendar.MINUTE, retrievedMinute);
        }

        noAlarmsCalendar.set(Calendar.SECOND, 0);
        noAlarmsCalendar.set(Calendar.MILLISECOND, 0);

        Calendar currentAlarmTiming = Calendar.getInstance();
        currentAlarmTiming.set(Calendar.SECOND, 0);
        currentAlarmTiming.set(Calendar.MILLISECOND, 0);

        // If that time today is not after the current minute it moves to tomorrow; at 21:15 with
        // no stored time the result is tomorrow 20:00.
        if (noAlarmsCalendar.getTimeInMillis() <= currentAlarmTiming.getTimeInMillis()) {
            noAlarmsCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        return noAlarmsCalendar.getTimeInMillis();
    }

    /**
     * The value is read as a duration in whole minutes and seconds. Example:
     * 75000 ms gives min 1, sec 15, helper "0.25", so the result is "1.25" with unit "minute".
     */
    public static String[] timeFormatForStatistics(long time, boolean toFeedback) {

        long absoluteTime = Math.abs(time);

        String[] returnValues = new String[2];

        // Minutes are whole minutes and seconds the remainder within the minute, both from the
        // absolute value.
        int min = (int) (absoluteTime / (1000 * 60));
        int sec = (int) (absoluteTime / 1000 % 60);


        if (min != 0) {

            // The fraction of a minute as a string of the form 0.x, whose characters 2 and 3 are
            // the first two decimals; 90000 ms gives sec 30, helper "0.5" and "1.5".
            String helper = String.valueOf(sec / 60d);

            if (sec == 0) {
                returnValues[0] = String.valueOf(min) + ".00";
            } else if (helper.length() > 3) {
                returnValues[0] = String.valueOf(min) + "." + helper.charAt(2) + helper.charAt(3);
            } else {
                returnValues[0] = String.valueOf(min) + "." + helper.charAt(2);
            }

            // This compares the signed time, so in this branch only a negative input of at least a
            // minute in magnitude gets the leading zero.
            if (time < 10000)
                returnValues[0] = "0" + returnValues[0];


            if (min == 1) {
                returnValues[1] = toFeedback ? "min" : "minute";
            } else {
                returnValues[1] = toFeedback ? "min" : "minutes";
            }
        } else {
            // Below a minute the decimals are the hundreds and tens digits of the milliseconds:
            // 4560 ms gives "4.56" with unit "seconds".
            returnValues[0] = String.valueOf(sec) + "." + getNthDigit(absoluteTime, 3) + getNthDigit(absoluteTime, 2);

            if (sec == 1) {
                returnValues[1] = toFeedback ? "sec" : "second";
            } else {
                returnValues[1] = toFeedback ? "sec" : "seconds";
            }
        }

        return returnValues;
    }

    public static long getOneHourEarlierTime(long time) {
        Calendar helperCalendar = Calendar.getInstance();
        helperCalendar.setTimeInMillis(time);
        helperCalendar.add(Calendar.HOUR_OF_DAY, -1);

        return helperCalendar.getTimeInMillis();
    }


    /**
     * Position 1 is the units digit; the cast truncates the double result, so getNthDigit(4560, 3)
     * takes 45.6 % 10 = 5.6 and returns 5.
     */
    private static long getNthDigit(long number, int position) {
        return (long) ((number / Math.pow(10, position - 1)) % 10);
    }

    public static String millisToSec2DigitPrecision(double milliseconds) {
        // Values under ten seconds get a leading zero, so 4500 ms gives "04.50" and 12500 ms gives
        // "12.50"; the default locale decides the decimal separator.
        return milliseconds / 1000 < 10 ? String.format("0%1$2.2f", milliseconds / 1000) : String.format("%1$2.2f", milliseconds / 1000);
    }

    public static int getDayOfWeek(long millis) {
        Calendar calendarHelper = Calendar.getInstance();
        calendarHelper.setTimeInMillis(millis);
        // Returns a Calendar constant from SUNDAY (1) to SATURDAY (7).
        return calendarHelper.get(Calendar.DAY_OF_WEEK);
    }

    public static long setTimeBackToUnix(long millis) {
        Calendar helperCalendar = Calendar.getInstance();
        helperCalendar.setTimeInMillis(millis);

        Calendar rebuiltTime = Calendar.getInstance();
        // Starting from epoch zero keeps only the time of day, on the date epoch zero falls on in
        // the default time zone; setting AM_PM and HOUR makes Calendar resolve the hour from that
        // pair.
        rebuiltTime.setTimeInMillis(0);
        rebuiltTime.set(Calendar.AM_PM, helperCalendar.get(Calendar.AM_PM));
        rebuiltTime.set(Calendar.HOUR, helperCalendar.get(Calendar.HOUR));
        rebuiltTime.set(Calendar.MINUTE, helperCalendar.get(Calendar.MINUTE));
        rebuiltTime.set(Calendar.SECOND, helperCalendar.get(Calendar.SECOND));
        rebuiltTime.set(Calendar.MILLISECOND, helperCalendar.get(Calendar.MILLISECOND));

        return rebuiltTime.getTimeInMillis();
    }

    public static String formatForChart(float seconds) {
        int[] timeHolder;

        String chartXAxisText;

        timeHolder = splitToComponentTimes(seconds);

        // Over a minute shows minutes and seconds (75 gives 1'15"), under a minute only seconds
        // (45.9 gives 45"), and exactly 60 gives 1'.
        if (seconds > 60) {
            chartXAxisText = timeHolder[0] + "'" + timeHolder[1] + "\"";
        } else if (seconds < 60) {
            chartXAxisText = timeHolder[1] + "\"";
        } else {
            chartXAxisText = timeHolder[0] + "'";
        }

        return chartXAxisText;
    }

    // Returns minutes and seconds within the hour; whole hours are dropped
    private static int[] splitToComponentTimes(float totalSeconds) {
        // The cast truncates totalSeconds before dividing, so 3700 seconds yields {1, 40}.
        int hours = (int) totalSeconds / 3600;
        int remainder = (int) totalSeconds - hours * 3600;
        int minutes = remainder / 60;
        remainder -= minutes * 60;
        int seconds = remainder;

        return new int[]{minutes, seconds};
    }
}
