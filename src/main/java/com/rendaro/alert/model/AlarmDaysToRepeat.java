/*
 * Stores one repeat-day flag for one alarm as a Realm object keyed by alarm id and day index, and
 * is marked deprecated. The public getters and setters go through the realmGet$ and realmSet$
 * methods of the proxy interface, which here read and write the plain fields.
 */
package com.rendaro.alert.model;

import io.realm.AlarmDaysToRepeatRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.RealmClass;

@Deprecated
@RealmClass
public class AlarmDaysToRepeat extends RealmObject implements AlarmDaysToRepeatRealmProxyInterface {

    @Ignore
    public static final String ALARM_ID = "alarmId";

    private int alarmId;
    private boolean checked;
    private int dayIndex;

    public int getAlarmId() {
        return realmGet$alarmId();
    }

    public void setAlarmId(int alarmId) {
        realmSet$alarmId(alarmId);
    }

    public int getDayIndex() {
        return realmGet$dayIndex();
    }

    public void setDayIndex(int dayIndex) {
        realmSet$dayIndex(dayIndex);
    }

    public boolean isChecked() {
        return realmGet$checked();
    }

    public void setChecked(boolean checked) {
        realmSet$checked(checked);
    }

    @Override
    public int realmGet$alarmId() {
        return alarmId;
    }

    @Override
    public boolean realmGet$checked() {
        return checked;
    }

    @Override
    public int realmGet$dayIndex() {
        return dayIndex;
    }

    @Override
    public void realmSet$alarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    @Override
    public void realmSet$checked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void realmSet$dayIndex(int dayIndex) {
        this.dayIndex = dayIndex;
    }
}
