/*
 * Value object for one alarm event's timing: start, dismiss and wake-up times, day of week, alarm
 * id and snooze data. It is built either from explicit values or by reading one JSON object from a
 * stream, and its natural order is by start time, newest first.
 */
package com.rendaro.alert.model;

import android.support.annotation.NonNull;
import android.util.JsonReader;

import java.io.IOException;

public class Statistics implements Comparable<Statistics> {

	private long startTime;
	private long dismissTime;
	private long wakeUpTime;
	private int dayOfWeek;
	private int alarmId;
	private int snoozeCount;
	private int snoozeInterval;

	public Statistics(int alarmId, long startTime, long dismissTime,
			int dayOfWeek, long wakeUpTime, int snoozeCount, int snoozeInterval) {
		this.alarmId = alarmId;
		this.startTime = startTime;
		this.dismissTime = dismissTime;
		this.dayOfWeek = dayOfWeek;
		this.wakeUpTime = wakeUpTime;
		this.snoozeCount = snoozeCount;
		this.snoozeInterval = snoozeInterval;
	}

	/**
	 * Reads one statistics object of the server's JSON, whose keys are the ones StatisticsHelper
	 * (start_time, mobile_alarm_id, dismiss_time, snooze_count, snooze_interval) and the database
	 * (day_of_week, wake_up_time) name. Other keys are skipped; missing ones stay 0.
	 */
	public Statistics(JsonReader reader) throws IOException {
		// The reader must sit at the start of an object, and endObject below leaves it just past
		// that object so a caller can read the next element of an array.
		reader.beginObject();
		while (reader.hasNext()) {
			switch (reader.nextName()) {
				case "start_time":
					startTime = reader.nextLong();
					break;
				case "mobile_alarm_id":
					alarmId = reader.nextInt();
					break;
				case "dismiss_time":
					dismissTime = reader.nextLong();
					break;
				case "snooze_count":
					snoozeCount = reader.nextInt();
					break;
				case "snooze_interval":
					snoozeInterval = reader.nextInt();
					break;
				case "day_of_week":
					dayOfWeek = reader.nextInt();
					break;
				case "wake_up_time":
					wakeUpTime = reader.nextLong();
					break;
				default:
					// Without skipping the value, the next nextName call would fail on the unread
					// value of an unknown key.
					reader.skipValue();
			}
		}
		reader.endObject();
	}

	public int getSnoozeCount() {
		return snoozeCount;
	}

	public int getSnoozeInterval() {
		return snoozeInterval;
	}

	public long getDismissTime() {
		return dismissTime;
	}

	public int getDayOfWeek() {
		return dayOfWeek;
	}

	public long getWakeUpTime() {
		return wakeUpTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public int getAlarmId() {
		return alarmId;
	}

	@Override
	public int compareTo(@NonNull Statistics another) {
		// Orders by start time descending: with this startTime 100 and another's 200 the result is
		// 1, so the later run sorts first; comparing instead of subtracting avoids overflowing the
		// int result for large long gaps.
		return another.getStartTime() > startTime ? 1 : another.getStartTime() < startTime ? -1 : 0;
	}
}
