package com.rendaro.alert.model;

import android.support.annotation.NonNull;

/**
 * An in-memory record with the same fields as StatisticsHelper.
 */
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

	/**
	 * Sorts in descending order by start time, so the latest start comes first. Comparing with <
	 * and > avoids the long overflow that subtracting could cause.
	 */
	@Override
	public int compareTo(@NonNull Statistics another) {
		return another.getStartTime() > startTime ? 1 : another.getStartTime() < startTime ? -1 : 0;
	}
}
