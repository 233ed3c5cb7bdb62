package com.rendaro.alert.utils;

import android.text.format.DateUtils;

import com.rendaro.alert.model.Alarm;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

public class WDateUtils {

  /**
   * Formats as 24-hour "HH:mm" in the default time zone, so 08:30 local gives "08:30".
   */
  public static String timeMillisToString(long millis) {
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    return sdf.format(millis);
  }

  /**
   * Returns {value, unit}, minutes and seconds taken from the duration itself. For
   * example, 5,070 ms gives {"5.07", "sec"} and 65,000 ms gives {"1.08", "min"}.
   */
  public static String[] timeFormatForStatistics(long time) {
    // get the absolute value of the time, in case of a negative number
    time = Math.abs(time);
    String[] returnedValues = new String[2];

    int minute = (int) (time / DateUtils.MINUTE_IN_MILLIS);
    int second = (int) (time / DateUtils.SECOND_IN_MILLIS % 60);

    // if the minute value IS zero
    if (minute == 0) {
      // seconds followed by two digits taken from the milliseconds, e.g. 5.07 sec
      returnedValues[0] = String.valueOf(second) + "."
          + getNthDigit(time, 3) + getNthDigit(time, 2);
      returnedValues[1] = "sec";

    } else {

      // seconds as a fraction of a minute
      String decSeconds = String.valueOf((second / 60.0));

      // whole minutes when there are no seconds, otherwise up to two decimal digits
      if (second == 0) {
        returnedValues[0] = String.valueOf(minute) + ".00";
      } else if (decSeconds.length() > 3) {
        // decSeconds looks like "0.0833…", and characters 2 and 3 are its first two decimals,
        // truncated rather than rounded. For example, 5 s gives "08".
        returnedValues[0] = String.valueOf(minute) + "." + decSeconds.charAt(2) + decSeconds.charAt(3);
      } else { // only one decimal digit available
        // For example, 30 s gives "0.5", so the result is "1.5".
        returnedValues[0] = String.valueOf(minute) + "." + decSeconds.charAt(2);
      }
      returnedValues[1] = "min";
    }
    return returnedValues;
  }

  // For example, getNthDigit(123, 2) will return 2
  private static long getNthDigit(long number, int nthDigit) {
    return (long) ((number / Math.pow(10, nthDigit - 1)) % 10);
  }

  /**
   * Today at 08:30:00.000 local time, which may already be in the past.
   */
  public static long getDefaultAlarmTimeInMillis() {
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, 8);
    calendar.set(Calendar.MINUTE, 30);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar.getTimeInMillis();
  }

  /**
   * Seconds and milliseconds of now are cleared, so an alarm set for the current minute counts as
   * passed. At most one day is added.
   */
  public static long calculateAlarmTime(long alarmTime) {
    Calendar nowDate = Calendar.getInstance();
    nowDate.set(Calendar.SECOND, 0);
    nowDate.set(Calendar.MILLISECOND, 0);

    Calendar calendarDate = Calendar.getInstance();
    calendarDate.setTimeInMillis(alarmTime);

    if (calendarDate.getTimeInMillis() <= nowDate.getTimeInMillis()) {
      calendarDate.add(Calendar.DATE, 1);
    }

    return calendarDate.getTimeInMillis();
  }

  /**
   * DAY_OF_WEEK is set on the chosen time, which moves it within the same Calendar week as
   * alarm.getTime(). The earliest checked day later than now wins; if none is later, the earliest
   * checked day one week on is returned.
   */
  public static long calculateRepeatingAlarmTime(Alarm alarm) {
    long now = System.currentTimeMillis();

    Calendar chosenTimeCal = Calendar.getInstance();
    chosenTimeCal.setTimeInMillis(alarm.getTime());

    int size = alarm.getDaysToRepeat().size();
    long[] activeDaysMillis = new long[size];
    int counter = 0;
    for (Map.Entry<Integer, Boolean> dayChecked : alarm.getDaysToRepeat().entrySet()) {
      if (dayChecked.getValue()) {
        chosenTimeCal.set(Calendar.DAY_OF_WEEK, dayChecked.getKey());
        activeDaysMillis[counter] = chosenTimeCal.getTimeInMillis();
      } else {
        activeDaysMillis[counter] = -1;
      }
      counter++;
    }
    // Unchecked days are -1, so they sort to the front, ahead of the real times in ascending
    // order.
    Arrays.sort(activeDaysMillis);

    long firstActiveDay = -1;
    long nextActiveDay = -1;
    for (long dayMillis : activeDaysMillis) {
      if (dayMillis != -1 && firstActiveDay == -1) {
        firstActiveDay = dayMillis;
      }
      if (dayMillis > now) {
        nextActiveDay = dayMillis;
        break;
      }
    }
    Calendar calendarDate = Calendar.getInstance();
    // if there is no next active day, the targeted day is in the next week
    if (nextActiveDay == -1) {
      calendarDate.setTimeInMillis(firstActiveDay);
      calendarDate.add(Calendar.DATE, 7);
    } else {
      calendarDate.setTimeInMillis(nextActiveDay);
    }

    return calendarDate.getTimeInMillis();
  }
}
