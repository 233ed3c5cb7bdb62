/*
 * Keeps every alarm in one in-memory list shared through a lazily created singleton. It loads the
 * list once from a JSON string in preferences and writes the whole list back after each change.
 * Reads use a Gson built with AlarmDeserializer, and writes use one built with AlarmSerializer.
 * After loading, each alarm's theme is swapped for ThemeRepository's instance and stale snooze
 * data is cleared. Lookups use indexOf, so they match on Alarm.equals, which compares ids only.
 */
package com.rendaro.alert.data.repository;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.model.gson.AlarmDeserializer;
import com.rendaro.alert.model.gson.AlarmSerializer;
import com.rendaro.alert.storage.PreferencesWrapper;

import java.util.ArrayList;
import java.util.List;

public class AlarmRepository {

    private static AlarmRepository sInstance;

    private List<Alarm> mAlarms;
    private Context mContext;

    /**
     * Holds the application context, so the singleton does not keep a shorter-lived context alive.
     */
    public static AlarmRepository getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AlarmRepository(context.getApplicationContext());
        }

        return sInstance;
    }

    private AlarmRepository(Context context) {
        mContext = context;

        String result = PreferencesWrapper.getInstance(mContext).getAlarms();

        // A missing or empty stored string means there are no alarms yet, and nothing is written
        // back in that case.
        if (TextUtils.isEmpty(result)) {
            mAlarms = new ArrayList<>();
        } else {
            try {
                Gson gson = new GsonBuilder().registerTypeAdapter(Alarm.class, new AlarmDeserializer()).create();
                mAlarms = gson.fromJson(result, new TypeToken<ArrayList<Alarm>>(){}.getType());
                // Replaces each loaded alarm's theme with ThemeRepository's instance of the same
                // id, or with that repository's first theme when none matches.
                setAlarmThemes();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                mAlarms = new ArrayList<>();
            }

            for (Alarm alarm : mAlarms) {
                // A snooze is over once now passes time plus snoozedDelta. With time at 07:00 and
                // a 10-minute delta, a load at 07:15 clears both the count and the delta.
                if (alarm.isActive() && alarm.getSnoozeCount() > 0 && System.currentTimeMillis() > alarm.getTime() + alarm.getSnoozedDelta()) {
                    alarm.setSnoozeCount(0);
                    alarm.setSnoozedDelta(0);
                    // Saves once per cleared alarm, each time writing the full list.
                    save();
                }
            }
        }
    }

    /**
     * Returns the live list; changes made through it are not stored until another method here
     * calls save.
     */
    public List<Alarm> getAll() {
        return mAlarms;
    }

    public void add(Alarm item) {
        mAlarms.add(item);
        save();
    }

    /**
     * The index must lie in 0..size, otherwise ArrayList throws.
     */
    public void add(int newAlarmIndex, Alarm alarm) {
        mAlarms.add(newAlarmIndex, alarm);
        save();
    }

    public void add(List<Alarm> alarms) {
        mAlarms.addAll(alarms);
        save();
    }

    /**
     * Replaces the alarm with the same id, or appends it when none matches.
     */
    public void update(Alarm item) {
        int index = mAlarms.indexOf(item);

        if (index == -1) {
            mAlarms.add(item);
        } else {
            mAlarms.set(index, item);
        }

        save();
    }

    /**
     * Copies the snooze fields onto the stored instance instead of replacing it, and forces it
     * active. An alarm with an unknown id is ignored and nothing is saved.
     */
    public void snooze(Alarm alarm) {
        int index = mAlarms.indexOf(alarm);
        Alarm existedAlarm = index != -1 ? mAlarms.get(index) : null;
        if (existedAlarm != null) {
            existedAlarm.setActive(true);
            existedAlarm.setTime(alarm.getTime());
            existedAlarm.setSnoozeInterval(alarm.getSnoozeInterval());
            existedAlarm.setSnoozedDelta(alarm.getSnoozedDelta());
            existedAlarm.setSnoozeCount(alarm.getSnoozeCount());

            save();
        }
    }

    /**
     * Takes only the active flag from the argument and zeroes the snooze data; the stored time is
     * kept.
     */
    public void resetStateAndSnoozeData(Alarm alarm) {
        int index = mAlarms.indexOf(alarm);
        Alarm existedAlarm = index != -1 ? mAlarms.get(index) : null;

        if (existedAlarm != null) {
            existedAlarm.setActive(alarm.isActive());
            existedAlarm.setSnoozedDelta(0);
            existedAlarm.setSnoozeCount(0);

            save();
        }
    }


    /**
     * Removes the first alarm with the same id; save runs even when nothing was removed.
     */
    public void delete(Alarm alarm) {
        mAlarms.remove(alarm);
        save();
    }

   /**
    * Package-private so ThemeRepository.reset can re-bind alarms after themes change. It does not
    * save, and null entries are skipped.
    */
   void setAlarmThemes() {
        for (Alarm alarm : mAlarms) {
            if (alarm != null) {
                alarm.setTheme(ThemeRepository.getInstance(mContext).get(alarm));
            }
        }
    }

    /**
     * Serializes the entire list on every call, so cost grows with the number of alarms.
     */
    private void save() {
        Gson gson = new GsonBuilder().registerTypeAdapter(Alarm.class, new AlarmSerializer()).create();
        PreferencesWrapper.getInstance(mContext).setAlarms(gson.toJson(mAlarms));
    }
}
