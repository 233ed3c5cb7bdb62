package com.rendaro.alert.utils;

import android.app.AlarmManager;
import android.content.Context;
import android.support.annotation.NonNull;

import com.rendaro.alert.R;
import com.rendaro.alert.model.Alarm;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

public class DateUtil extends CommonDateUtils {

    public static String timeMillisToString12hFormatWithoutText(long timeInMillis) {
        final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm", Locale.getDefault());
        return timeFormat.format(timeInMillis);
    }

    public static String timeMillisToString12hFormatChart(long timeInMillis) {
        final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
        return timeFormat.format(timeInMillis);
    }

    public static String millisToDate(long timeInMillis) {
        final SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMMM d", Locale.getDefault());
        return sdf.format(timeInMillis);
    }

    /**
     * Only the time of day is randomized; the date stays today and milliseconds are zeroed.
     */
    public static long getRandomAlarmTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, CommonUtils.randInt(0, 24));
        calendar.set(Calendar.MINUTE, CommonUtils.randInt(0, 60));
        calendar.set(Calendar.SECOND, CommonUtils.randInt(0, 60));
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Converts time in millis to human readable format.
     * @param timeInMillis time in millis
     * @return human readable label (hours/minutes) of the time left until the given time
     */
    public static String timeInMillisToHumanReadable(Context ctx, long timeInMillis) {
        long time;
        // Building the string for the label
        long delta = -(System.currentTimeMillis() - (timeInMillis));

        long hours = delta / (1000 * 60 * 60);
        long minutes = delta / (1000 * 60) % 60;
        long days = hours / 24;

        hours = hours % 24;
        minutes = minutes % 60;

        // Days are added back, so hours ends as the total hour count (26 becomes 2, then 26 again)
        // and the label never shows days.
        hours = hours + days * 24;

        time = minutes;
        if (days == 0 && hours == 0 && minutes == 0) {
            return ctx.getResources().getString(R.string.next_alarm_label_less_than_a_minute);
        } else if (hours == 0) {
            // Also catches negative minutes when the target lies less than an hour in the past.
            if (time < 1) {
                return ctx.getString(R.string.next_alarm_label_less_than_a_minute);
            }
            if (time == 1) {
                return ctx.getString(R.string.next_alarm_label_in_minute, String.valueOf(time));
            } else {
                return ctx.getString(R.string.next_alarm_label_in_minutes, String.valueOf(time));
            }
        } else if (time < 10) {
            return ctx.getString(R.string.next_alarm_label_less_than_ten_minutes_in_hours,
                    String.valueOf(hours), String.valueOf(time));
        } else {
            return ctx.getString(R.string.next_alarm_label_in_hours,
                    String.valueOf(hours), String.valueOf(time));
        }
    }

    /**
     * Get next time based on current time.
     *
     * @param alarm Alarm object
     * @return next time based on current time
     */
    public static long getTriggerTimeBasedOnCurrentTime(Alarm alarm) {
        long alarmTime;
        if (alarm.isRepeating()) {
            alarmTime = getTriggerTimeForRepeatingBasedOnCurrentTime(alarm);
        } else {
            alarmTime = getTriggerTimeForNonRepeating(alarm.getTime());
        }
        return alarmTime;
    }

    /**
     * Get next time for snoozed task based on current time.
     *
     * @param alarm Alarm object
     * @return next time based on current time
     */
    public static long getTriggerTimeWithSnoozeBasedOnCurrentTime(Alarm alarm) {
        long alarmTime = 0;
        long triggerTime = alarm.getTime();
        // Once snoozed, the trigger moves from the original alarm time by the stored snoozed delta,
        // which already holds every snooze interval.
        if (alarm.getSnoozeCount() != 0) {
            triggerTime += alarm.getSnoozedDelta();
        }

        if (alarm.isRepeating()) {

            // The shifted time is set on a new Alarm built from the original rather than on the
            // original itself.
            Alarm snoozedAlarm = new Alarm(alarm);
            snoozedAlarm.setTime(triggerTime);
            alarmTime = getTriggerTimeForRepeatingBasedOnCurrentTime(snoozedAlarm);
        } else {
            alarmTime = getTriggerTimeForNonRepeating(triggerTime);
        }
        return alarmTime;
    }

    /**
     * Get next time for repeating Alarm based on current time.
     *
     * @param alarm Alarm object
     * @return next time based on current time
     */
    private static long getTriggerTimeForRepeatingBasedOnCurrentTime(Alarm alarm) {
        // -1 marks "not found yet" and keeps the search loop running.
        long alarmTime = -1;

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // A time still ahead of the current minute is returned unchanged.
        if (alarm.getTime() > calendar.getTimeInMillis()) {
            alarmTime = alarm.getTime();
        } else {
            long currentTime = calendar.getTimeInMillis();
            // The calendar now carries the alarm's time of day and week; each enabled weekday
            // below is placed in that same week.
            calendar.setTimeInMillis(alarm.getTime());

            // One slot per map entry. Disabled days hold -1 and sort to the front.
            long[] repeats = new long[alarm.getDaysToRepeat().size()];
            int i = 0;
            for (Map.Entry<Integer, Boolean> entry : alarm.getDaysToRepeat().entrySet()) {
                if (entry.getValue()) {
                    // Keys are used as Calendar DAY_OF_WEEK values (SUNDAY = 1 to SATURDAY = 7).
                    calendar.set(Calendar.DAY_OF_WEEK, entry.getKey());
                    repeats[i] = calendar.getTimeInMillis();
                } else {
                    repeats[i] = -1L;
                }
                i++;
            }
            // Ascending order, so the first entry past now is the earliest candidate.
            Arrays.sort(repeats);

            // Each pass moves every entry at or before now forward one week and stops at the first
            // entry after now. Alarm Mon 07:00 last week, days Mon and Wed, now Tuesday: Mon
            // becomes next Mon, and this Wed is returned.
            while (alarmTime == -1) {
                for (i = 0; i < repeats.length; i++) {
                    if (repeats[i] > currentTime) {
                        alarmTime = repeats[i];
                        break;
                    } else {
                        repeats[i] += AlarmManager.INTERVAL_DAY * 7;
                    }
                }
            }
        }

        return alarmTime;
    }


    /**
     * Get next time for repeating Alarm based on Alarm time.
     *
     * @param alarm Alarm object
     * @return next time based on alarm time
     */
    public static long getTriggerTimeForRepeatingBasedOnAlarmTime(Alarm alarm) {
        long alarmTime = -1;

        long oldAlarmTime = alarm.getTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alarm.getTime());

        long[] repeats = new long[alarm.getDaysToRepeat().size()];
        int i = 0;
        for (Map.Entry<Integer, Boolean> entry : alarm.getDaysToRepeat().entrySet()) {
            if (entry.getValue()) {
                calendar.set(Calendar.DAY_OF_WEEK, entry.getKey());
                repeats[i] = calendar.getTimeInMillis();
            } else {
                repeats[i] = -1L;
            }
            i++;
        }
        Arrays.sort(repeats);

        while (alarmTime == -1) {
            for (i = 0; i < repeats.length; i++) {
                // Strictly greater, so the result is always later than the alarm's current time,
                // never the same instant.
                if (repeats[i] > oldAlarmTime) {
                    alarmTime = repeats[i];
                    break;
                } else {
                    repeats[i] += AlarmManager.INTERVAL_DAY * 7;
                }
            }
        }

        return alarmTime;
    }

    /**
     * Calculate time when no more alarms on business days is triggered.
     *
     * @param noAlarmsForWeekdaysTime hour:minute as a Unix time of when no alarms for business days
     *                               is triggered
     * @return Unix format of Calendar time instance
     */
    public static long calculateNoAlarmSetForTomorrowTime(long noAlarmsForWeekdaysTime) {
        // -1 in both fields means no stored time, and the default of 20:00 is used.
        int retrievedHour = -1;
        int retrievedMinute = -1;
        // Get retrieved hour and minute if property exist
        if (noAlarmsForWeekdaysTime != -1) {
            Calendar helperCalendar = Calendar.getInstance();
            helperCalendar.setTimeInMillis(noAlarmsForWeekdaysTime);
            retrievedHour = helperCalendar.get(Calendar.HOUR_OF_DAY);
            retrievedMinute = helperCalendar.get(Calendar.MINUTE);
        }

        Calendar noAlarmsCalendar = Calendar.getInstance();
        // Check if property is set
        if (retrievedHour == -1 && retrievedMinute == -1) {
            noAlarmsCalendar.set(Calendar.HOUR_OF_DAY, 20);
            noAlarmsCalendar.set(Calendar.MINUTE, 0);
        } else {
            // Setting the actual time to the new instance
            noAlarmsCalendar.set(Calendar.HOUR_OF_DAY, retrievedHour);
            noAlarmsCalendar.set(Calendar.MINUTE, retrievedMinute);
        }
        noAlarmsCalendar.set(Calendar.SECOND, 0);
        noAlarmsCalendar.set(Calendar.MILLISECOND, 0);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Set alarm time to another day if current time is after time set for turn off all
        // for weekdays.
        if (noAlarmsCalendar.getTimeInMillis() <= calendar.getTimeInMillis()) {
            noAlarmsCalendar.add(Calendar.DATE, 1);
        }
        return noAlarmsCalendar.getTimeInMillis();
    }


    /**
     * Format for time tracking.
     *
     * @param context    context to get label from the resources.
     * @param time       time spend for an exercise in millisecond.
     * @param shortUnits if you want to show units in short terms.
     * @return Time as a string.
     */
    public static String[] timeFormatForStatistics(@NonNull Context context, long time,
                                                    boolean shortUnits, boolean showZeroSeconds) {
        long absoluteTime = Math.abs(time);

        String[] returnedValues = new String[2];

        int minutes = (int) (absoluteTime / (1000 * 60));
        int seconds = (int) (absoluteTime / 1000 % 60);

        if (minutes != 0) {
            /* If minutes and seconds are more than zero. */
            /* Minutes unit has bigger than one step. */
            String temp = String.valueOf((double) seconds / 60);

            if (seconds == 0 && showZeroSeconds) {
                returnedValues[0] = String.valueOf(minutes) + ".00";
            } else if (temp.length() > 3) {
                returnedValues[0] = String.valueOf(minutes) + "." + temp.charAt(2) + temp.charAt(3);
            } else {
                returnedValues[0] = String.valueOf(minutes) + "." + temp.charAt(2);
            }

            // Compares the signed input, so any negative time also gets the leading zero.
            if (time < 10_000) {
                returnedValues[0] = "0" + returnedValues[0];
            }
            returnedValues[1] = shortUnits
                    ? context.getString(R.string.feedback_unit_min)
                    : context.getResources().getQuantityString(R.plurals.profile_minute_unit,
                    minutes);
            return returnedValues;
        } else {
            /* If minutes are equal to zero. */
            /* Second unit has one step. */
            returnedValues[0] = String.valueOf(seconds);
            if (showZeroSeconds) {
                // Appends the hundreds and tens digits of the millisecond value: 7,450 ms gives
                // "7.45".
                returnedValues[0] = returnedValues[0] + "." + getNthDigit(absoluteTime, 3)
                        + getNthDigit(absoluteTime, 2);
            }
            returnedValues[1] = shortUnits
                    ? context.getString(R.string.feedback_unit_sec)
                    : context.getResources().getQuantityString(R.plurals.profile_second_unit,
                    seconds);
            return returnedValues;
        }
    }

    /**
     * Time format for goal value.
     *
     * @param context   context to get string from the resources
     * @param goalValue time goal value in millisecond
     * @return goal value in String
     */
    public static String timeFormatGoal(@NonNull Context context, int goalValue) {
        String timeString;
        // If  goal value is zero.
        if (goalValue == 0) {
            timeString = context.getResources().getString(R.string.alarm_no_goal);
        } else {
            int minutes = goalValue / (1000 * 60);
            int seconds = (goalValue / 1000) % 60;
            if (minutes == 0) {
                timeString = seconds + " " + context.getString(R.string.feedback_unit_sec);
            } else {
                timeString = minutes + (seconds < 10 ? ":0" : ":") + seconds + " "
                        + context.getString(R.string.feedback_unit_min);
            }
        }
        return timeString;
    }

    /**
     * Get one hour earlier time based on given time.
     *
     * @param time given time
     * @return one hour earlier time
     */
    public static long getOneHourEarlierTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.HOUR_OF_DAY, -1);
        return calendar.getTimeInMillis();
    }


    /**
     * Convert millis to seconds with 2 digit precision.
     *
     * @param millis time in millis
     * @return seconds
     */
    public static String millisToSec2DigitPrecision(double millis) {
        // Below 10 s a leading zero is added: 5,432 ms gives "05.43", and 12,500 gives "12.50".
        // The decimal separator follows the default locale.
        if ((millis / 1000) < 10) {
            return String.format(Locale.getDefault(), "0%1$2.2f", (millis / 1000));
        } else {
            return String.format(Locale.getDefault(), "%1$2.2f", (millis / 1000));

        }
    }

    /**
     * Get day of week from milliseconds.
     *
     * @param millis time in milliseconds
     * @return day of week in int format
     */
    public static int getDayOfWeek(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Set time to unix.
     *
     * @param millis date in milliseconds
     * @return time in <code>0:HH:mm:ss.sss</code> format
     */
    public static long setTimeBackToUnix(long millis) {
        Calendar dateTime = Calendar.getInstance();
        dateTime.setTimeInMillis(millis);

        Calendar time = Calendar.getInstance();
        // Starts from the epoch in the default time zone and copies in only the time of day, so
        // the date part is the local epoch date.
        time.setTimeInMillis(0);
        time.set(Calendar.AM_PM, dateTime.get(Calendar.AM_PM));
        time.set(Calendar.HOUR, dateTime.get(Calendar.HOUR));
        time.set(Calendar.MINUTE, dateTime.get(Calendar.MINUTE));
        time.set(Calendar.SECOND, dateTime.get(Calendar.SECOND));
        time.set(Calendar.MILLISECOND, dateTime.get(Calendar.MILLISECOND));

        return time.getTimeInMillis();
    }

    /**
     * Input is in seconds. 75 gives 1'15", 2.5 gives 2.5", and exactly 60 gives 1'.
     */
    public static String formatForChart(float time) {
        StringBuilder builder = new StringBuilder();
        float[] times = splitToComponentTimes(time);
        String minString = String.valueOf((int) times[0]);
        String secString;
        // Only seconds below 4 that have a fractional part keep one decimal; everything else is
        // truncated to whole seconds.
        if ((times[1] < 4) && ((times[1] % 1) != 0)) {
            secString = String.format(Locale.getDefault(), "%.1f", times[1]);
        } else {
            secString = String.valueOf((int) times[1]);
        }

        if (time > 60) {
            builder.append(minString).append("'").append(secString).append("\"");
        } else if (time < 60) {
            builder.append(secString).append("\"");
        } else {
            builder.append(minString).append("'");
        }

        return builder.toString();
    }

    /**
     * Whole hours are counted in the minutes, so 3,700 s splits into 61 min 40 s.
     */
    private static float[] splitToComponentTimes(float totalSeconds) {
        int hours = (int) (totalSeconds / 3600);
        float remainder = totalSeconds - hours * 3600;
        int minutes = (int) (remainder / 60);
        remainder = remainder - (minutes * 60);
        float seconds = remainder;

        return new float[]{hours * 60 + minutes, seconds};
    }
}
