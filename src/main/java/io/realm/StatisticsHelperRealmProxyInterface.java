/*
 * Declares a realmGet$/realmSet$ pair for each of seven statistics fields, three of type long and
 * four of type int. It has no list or link fields, so every value is a primitive.
 */
package io.realm;

public interface StatisticsHelperRealmProxyInterface {
    public long realmGet$wakeUpTime();
    public void realmSet$wakeUpTime(long value);
    public long realmGet$dismissTime();
    public void realmSet$dismissTime(long value);
    public long realmGet$startTime();
    public void realmSet$startTime(long value);
    public int realmGet$alarmId();
    public void realmSet$alarmId(int value);
    public int realmGet$dayOfWeek();
    public void realmSet$dayOfWeek(int value);
    public int realmGet$snoozeInterval();
    public void realmSet$snoozeInterval(int value);
    public int realmGet$snoozeCount();
    public void realmSet$snoozeCount(int value);
}
