/*
 * Realm-stored record of one alarm's settings (label, time, snooze limits and counters, repeat
 * days, theme, picture and audio paths, volume), marked deprecated and exposing only getters.
 * Realm fills the fields when a stored object is read, and no code here writes them.
 */
package com.rendaro.alert.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;

@Deprecated
@RealmClass
public class AlarmHelper extends RealmObject {
    @Ignore
    public static final String ID = "id";

    private int id;
    @Required
    private String label;
    private long time;
    private int snoozeCountLimit;
    private int snoozeCount;
    private int snoozeInterval;
    private boolean active;
    /**
     * A to-many link: each element is a separate Realm object of type AlarmDaysToRepeat, not a
     * copy stored inside this record.
     */
    private RealmList<AlarmDaysToRepeat> daysToRepeat;
    private int selectedThemeIndex;
    @Required
    private String selectedThemeName;
    private long snoozedDelta;
    private boolean next;
    @Required
    private String currentPicturePath;
    @Required
    private String currentAudioPath;
    @Required
    private String selectedAudios;
    /**
     * A new object starts at -1 until something stores another volume, while every other numeric
     * field starts at 0.
     */
    private int soundVolume = -1;


    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public long getTime() {
        return time;
    }

    public int getSnoozeCountLimit() {
        return snoozeCountLimit;
    }

    public int getSnoozeCount() {
        return snoozeCount;
    }

    public int getSnoozeInterval() {
        return snoozeInterval;
    }

    public boolean isActive() {
        return active;
    }

    public RealmList<AlarmDaysToRepeat> getDaysToRepeat() {
        return daysToRepeat;
    }

    public int getSelectedThemeIndex() {
        return selectedThemeIndex;
    }

    public String getSelectedThemeName() {
        return selectedThemeName;
    }

    public long getSnoozedDelta() {
        return snoozedDelta;
    }

    public boolean isNext() {
        return next;
    }

    public String getCurrentPicturePath() {
        return currentPicturePath;
    }

    public String getCurrentAudioPath() {
        return currentAudioPath;
    }

    public int getSoundVolume() {
        return soundVolume;
    }

    public String getSelectedAudios() {
        return selectedAudios;
    }
}
