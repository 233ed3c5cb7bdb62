/*
 * Accessor contract for the three fields, through which the proxy's copy and JSON helpers read and
 * write objects.
 */
package io.realm;

public interface AlarmDaysToRepeatRealmProxyInterface {
    public int realmGet$alarmId();
    public void realmSet$alarmId(int value);
    public int realmGet$dayIndex();
    public void realmSet$dayIndex(int value);
    public boolean realmGet$checked();
    public void realmSet$checked(boolean value);
}
