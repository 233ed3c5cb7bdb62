/*
 * Deprecated Realm record with the same seven timing and snooze fields as Statistics, readable
 * only through getters. Its JSON key constants match the names Statistics' stream constructor
 * reads.
 */
package com.rendaro.alert.model;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.RealmClass;

@Deprecated
@RealmClass
public class StatisticsHelper extends RealmObject {

    @Ignore
    private static final String JSON_START_TIME = "start_time";
    @Ignore
    private static final String JSON_MOBILE_ID = "mobile_alarm_id";
    @Ignore
    private static final String JSON_DISMISS_TIME = "dismiss_time";
    @Ignore
    private static final String JSON_SNOOZE_COUNT = "snooze_count";
    @Ignore
    private static final String JSON_SNOOZE_INTERVAL = "snooze_interval";

    private  long startTime;
    private  long dismissTime;
    private  long wakeUpTime;
    private  int dayOfWeek;
    private  int alarmId;
    private  int snoozeCount;
    private  int snoozeInterval;

    public int getAlarmId() {
        return alarmId;
    }

    public long getStartTime() {
        return startTime;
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

    public int getSnoozeCount() {
        return snoozeCount;
    }

    public int getSnoozeInterval() {
        return snoozeInterval;
    }
}
