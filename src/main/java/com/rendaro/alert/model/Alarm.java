/*
 * Models one alarm: its trigger time, a map of repeat days, snooze limits and state, volume and
 * goal, plus a theme and chosen sounds marked @Exclude. It is passed between components as a
 * Parcelable, whose constructor must read fields in exactly the order writeToParcel writes them.
 * Identity is the id alone, which list lookups in the repositories rely on, while ordering
 * compares only the time of day. getDaysLabel turns the repeat map into display text from string
 * resources.
 */
package com.rendaro.alert.model;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.rendaro.alert.R;
import com.rendaro.alert.model.gson.Exclude;
import com.rendaro.alert.utils.AlarmIdGenerator;
import com.rendaro.alert.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Alarm implements Parcelable, Comparable<Alarm> {

    private int id;
    private String label;
    private long time;
    private boolean isActive;
    /**
     * Keys are day numbers 1..7 with 1 for Sunday, as getDaysLabel reads them. A LinkedHashMap
     * keeps insertion order, which fixes the order in which pairs are parcelled.
     */
    private Map<Integer, Boolean> daysToRepeat;
    private int snoozeCountLimit;
    private int snoozeCount;
    private int snoozeInterval;
    private int goal;
    /**
     * -1 is the default volume, also set by the labelled constructor.
     */
    private int soundVolume = -1;
    /**
     * Extra time added on top of time while snoozed. AlarmRepository treats the snooze as over
     * once now passes time plus this value.
     */
    private long snoozedDelta = 0;

    @Exclude
    private Theme mTheme;

    @Exclude
    private List<ThemeSound> mSelectedAudioUrls;

    /**
     * Leaves id at 0, theme and chosen sounds null, and the repeat map empty.
     */
    public Alarm(long time) {
        daysToRepeat = new LinkedHashMap<>();
        this.time = time;
    }

    /**
     * Each read must mirror the write order in writeToParcel. Booleans travel as 1 or 0 ints, and
     * the map travels as a size followed by key and flag pairs.
     */
    private Alarm(Parcel in) {
        id = in.readInt();
        label = in.readString();
        time = in.readLong();
        snoozeCountLimit = in.readInt();
        snoozeCount = in.readInt();
        soundVolume = in.readInt();
        snoozeInterval = in.readInt();
        isActive = in.readInt() == 1;
        daysToRepeat = new LinkedHashMap<>();
        int daysToRepeatSize = in.readInt();
        for (int i = 0; i < daysToRepeatSize; i++) {
            daysToRepeat.put(in.readInt(), in.readInt() == 1);
        }
        snoozedDelta = in.readLong();
        mTheme = in.readParcelable(Theme.class.getClassLoader());
        // A null list written by writeTypedList comes back as null.
        mSelectedAudioUrls = in.createTypedArrayList(ThemeSound.CREATOR);
        goal = in.readInt();
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Alarm createFromParcel(Parcel in) {
            return new Alarm(in);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };

    /**
     * New alarms start inactive, with a random id, a snooze limit of 3 and no chosen sounds. The
     * given map is kept by reference, not copied.
     */
    public Alarm(String label, long time, Theme theme, Map<Integer, Boolean> daysToRepeat) {
        this.time = time;
        this.label = label;
        this.isActive = false;
        this.daysToRepeat = daysToRepeat;
        this.id = AlarmIdGenerator.generateRandomId();
        this.snoozeCountLimit = 3;
        this.soundVolume = -1;
        mTheme = theme;
        mSelectedAudioUrls = new ArrayList<>();
    }

    /**
     * A shallow copy: the repeat map and theme are shared with the source. Chosen sounds come
     * through getSelectedAudioUrls, so a source with none may hand the copy its theme's list or a
     * new empty one.
     */
    public Alarm(@NonNull Alarm alarm) {
        id = alarm.getId();
        label = alarm.getLabel();
        time = alarm.getTime();
        snoozeCountLimit = alarm.getSnoozeCountLimit();
        snoozeCount = alarm.getSnoozeCount();
        soundVolume = alarm.getSoundVolume();
        goal = alarm.getGoal();
        snoozeInterval = alarm.getSnoozeInterval();
        isActive = alarm.isActive();
        daysToRepeat = alarm.getDaysToRepeat();
        mTheme = alarm.getTheme();
        snoozedDelta = alarm.getSnoozedDelta();
        mSelectedAudioUrls = alarm.getSelectedAudioUrls();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    /**
     * True when any day flag is set; an empty map gives false.
     */
    public boolean isRepeating() {
        for (Map.Entry<Integer, Boolean> entry : daysToRepeat.entrySet()) {
            if (entry.getValue()) {
                return true;
            }
        }

        return false;
    }

    public Map<Integer, Boolean> getDaysToRepeat() {
        return daysToRepeat;
    }

    public void setDaysToRepeat(Map<Integer, Boolean> daysToRepeat) {
        this.daysToRepeat = daysToRepeat;
    }

    public int getSnoozeInterval() {
        return snoozeInterval;
    }

    public void setSnoozeInterval(int snoozeInterval) {
        this.snoozeInterval = snoozeInterval;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getSnoozeCountLimit() {
        return snoozeCountLimit;
    }

    public void setSnoozeCountLimit(int snoozeCountLimit) {
        this.snoozeCountLimit = snoozeCountLimit;
    }

    public int getSnoozeCount() {
        return snoozeCount;
    }

    public void setSnoozeCount(int snoozeCount) {
        this.snoozeCount = snoozeCount;
    }

    public Theme getTheme() {
        return mTheme;
    }

    public void setTheme(Theme theme) {
        this.mTheme = theme;
    }

    public long getSnoozedDelta() {
        return snoozedDelta;
    }

    public void setSnoozedDelta(long snoozedDelta) {
        this.snoozedDelta = snoozedDelta;
    }

    /**
     * Returns null when there is no theme or the theme has no thumbnails; otherwise returns a
     * uniformly chosen entry.
     */
    public String getRandomThumbUrl() {
        String randomThumbUrl = null;

        if (mTheme != null && !CollectionUtils.isEmpty(mTheme.getThumbUrls())) {
            Random randomGenerator = new Random();
            randomThumbUrl = mTheme.getThumbUrls().get(randomGenerator.nextInt(mTheme.getThumbUrls().size() == 0 ? 1 : mTheme.getThumbUrls().size()));
        }

        return randomThumbUrl;
    }

    public int getSoundVolume() {
        return soundVolume;
    }

    public void setSoundVolume(int volume) {
        this.soundVolume = volume;
    }

    /**
     * Falls back in order: the alarm's own non-empty list, then the theme's named sounds unless
     * the theme is the random theme, then a new empty list. The first two cases return the live
     * lists.
     */
    @NonNull
    public List<ThemeSound> getSelectedAudioUrls() {
        List<ThemeSound> urls;
        if (!CollectionUtils.isEmpty(mSelectedAudioUrls)) {
            urls = mSelectedAudioUrls;
        } else if (mTheme != null && mTheme.getId() != Theme.RANDOM_THEME_ID && mTheme.getAudioUrlsWithName() != null) {
            urls = mTheme.getAudioUrlsWithName();
        } else {
            urls = new ArrayList<>();
        }

        return urls;
    }

    public void setSelectedAudioUrls(List<ThemeSound> selectedAudioUrls) {
        this.mSelectedAudioUrls = selectedAudioUrls;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public String getRandomWallpaperUrl() {
        String randomWallpaperUrl = null;

        if (mTheme != null && !CollectionUtils.isEmpty(mTheme.getWallpaperUrls())) {
            Random randomGenerator = new Random();
            randomWallpaperUrl = mTheme.getWallpaperUrls().get(randomGenerator.nextInt(mTheme.getWallpaperUrls().size()));
        }

        return randomWallpaperUrl;
    }

    /**
     * Indexed with Sunday at 0 through Saturday at 6, matching the array built in getDaysLabel.
     */
    private static final boolean[] WEEKDAYS_MATCHER = {false, true, true, true, true, true, false};
    private static final boolean[] WEEKENDS_MATCHER = {true, false, false, false, false, false, true};

    public String getDaysLabel(@NonNull Resources resources) {
        // days[k - 1] holds the flag for key k. Keys below 1 are skipped, and a key above 7 would
        // overflow the array.
        boolean[] days = new boolean[7];
        for (Map.Entry<Integer, Boolean> day : daysToRepeat.entrySet()) {
            if (day.getKey() > 0) {
                days[day.getKey() - 1] = day.getValue();
            }
        }

        String daysLabel;
        // Daily needs exactly seven entries, all true, in the map itself, not just a full days
        // array.
        if (daysToRepeat.size() == 7 && !daysToRepeat.containsValue(false)) {
            daysLabel = resources.getString(R.string.daily);
        } else if (Arrays.equals(days, WEEKDAYS_MATCHER)) {
            daysLabel = resources.getString(R.string.weekdays);
        } else if (Arrays.equals(days, WEEKENDS_MATCHER)) {
            daysLabel = resources.getString(R.string.weekends);
        } else {
            // Checks Monday through Saturday (indexes 1 to 6) only, so Sunday's flag does not
            // matter here.
            boolean result = true;
            for (int i = 1; i < 7; i++) {
                result = result & days[i];
            }
            if (result) {
                daysLabel = resources.getString(R.string.weekdays) + " " + resources.getString(R.string.saturday);
            } else {
                daysLabel = "";
                // Day names come from a Sunday-first array. With Monday, Wednesday and Sunday set,
                // the loop adds entries 1 and 3, and the Sunday check then appends entry 0, space
                // separated.
                String[] daysArray = resources.getStringArray(R.array.days_of_week_sunday);
                // Tracks whether a name was already written, so only later names get a leading
                // space.
                boolean notFirst = false;
                // Monday to Saturday first, Sunday appended last
                for (int i = 1; i < days.length; i++) {
                    if (days[i]) {
                        if (!notFirst) {
                            daysLabel += daysArray[i];
                            notFirst = true;
                        } else {
                            daysLabel += (" " + daysArray[i]);
                        }
                    }
                }
                if (days[0]) { //sunday
                    if (!notFirst) {
                        daysLabel += daysArray[0];
                    } else {
                        daysLabel += (" " + daysArray[0]);
                    }
                }
            }
        }

        return daysLabel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The map must be non-null. The stored chosen-sound field is written as is, not the fallback
     * from getSelectedAudioUrls.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(label);
        dest.writeLong(time);
        dest.writeInt(snoozeCountLimit);
        dest.writeInt(snoozeCount);
        dest.writeInt(soundVolume);
        dest.writeInt(snoozeInterval);
        dest.writeInt(isActive ? 1 : 0);
        dest.writeInt(daysToRepeat.size());
        for (Map.Entry<Integer, Boolean> entry : daysToRepeat.entrySet()) {
            dest.writeInt(entry.getKey());
            dest.writeInt(entry.getValue() ? 1 : 0);
        }
        dest.writeLong(snoozedDelta);
        dest.writeParcelable(mTheme, flags);
        dest.writeTypedList(mSelectedAudioUrls);
        dest.writeInt(goal);
    }

    /**
     * Only the id counts, so two alarms with different times but the same id are equal;
     * AlarmRepository's indexOf lookups depend on this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Alarm alarm = (Alarm) o;

        return id == alarm.id;

    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * Moves both times to the same date (year 1, day 1) in the default time zone, so only time of
     * day, down to the millisecond, decides. For example, 06:00 on any date sorts before 07:30 on
     * an earlier date. Different alarms at the same time compare as 0 even though equals is false.
     */
    @Override
    public int compareTo(@NonNull Alarm another) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.YEAR, 1);
        calendar.set(Calendar.DAY_OF_YEAR, 1);

        Calendar anotherCalendar = Calendar.getInstance();
        anotherCalendar.setTimeInMillis(another.time);
        anotherCalendar.set(Calendar.YEAR, 1);
        anotherCalendar.set(Calendar.DAY_OF_YEAR, 1);

        return calendar.compareTo(anotherCalendar);
    }
}
