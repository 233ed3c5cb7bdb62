/*
 * Declares a realmGet$/realmSet$ pair for each stored alarm field, a mix of int, long, boolean and
 * String values. Each getter is paired with a setter of the same type and name. The one
 * non-primitive field, daysToRepeat, is a RealmList of AlarmDaysToRepeat, so an alarm links to a
 * list of the day rows whose columns AlarmDaysToRepeatRealmProxy maps.
 */
package io.realm;

import com.rendaro.alert.model.AlarmDaysToRepeat;

public interface AlarmHelperRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$label();
    public void realmSet$label(String value);
    public long realmGet$time();
    public void realmSet$time(long value);
    public boolean realmGet$active();
    public void realmSet$active(boolean value);
    public String realmGet$selectedAudios();
    public void realmSet$selectedAudios(String value);
    public int realmGet$selectedThemeIndex();
    public void realmSet$selectedThemeIndex(int value);
    public String realmGet$selectedThemeName();
    public void realmSet$selectedThemeName(String value);
    public String realmGet$currentPicturePath();
    public void realmSet$currentPicturePath(String value);
    public String realmGet$currentAudioPath();
    public void realmSet$currentAudioPath(String value);
    public boolean realmGet$next();
    public void realmSet$next(boolean value);
    public int realmGet$snoozeInterval();
    public void realmSet$snoozeInterval(int value);
    public int realmGet$snoozeCountLimit();
    public void realmSet$snoozeCountLimit(int value);
    /**
     * Each element carries its own alarmId, dayIndex and checked values, as stored by
     * AlarmDaysToRepeatRealmProxy.
     */
    public RealmList<AlarmDaysToRepeat> realmGet$daysToRepeat();
    public void realmSet$daysToRepeat(RealmList<AlarmDaysToRepeat> value);
    public int realmGet$snoozeCount();
    public void realmSet$snoozeCount(int value);
    public long realmGet$snoozedDelta();
    public void realmSet$snoozedDelta(long value);
    public int realmGet$soundVolume();
    public void realmSet$soundVolume(int value);
}
