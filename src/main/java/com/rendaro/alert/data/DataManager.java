/*
 * Single access point over the alarm, theme and statistics repositories, built as a lazily created
 * singleton that is also a java.util.Observable. Alarm writes store the change first, then
 * recompute the cached next active alarm, then wrap the action and the alarm's list position in an
 * ObserverAction for observers. Each notification also sends an empty data map on the alarm-edited
 * path through the wearable data layer. Theme and statistics methods mostly read or write their
 * repositories directly, and each added statistic updates running minimum and maximum dismiss
 * times.
 */
package com.rendaro.alert.data;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.android.gms.wearable.DataMap;
import com.rendaro.alert.background.alarm.SystemAlarmRepository;
import com.rendaro.alert.background.wear.DataSender;
import com.rendaro.alert.data.repository.AlarmRepository;
import com.rendaro.alert.data.repository.StatisticsRepository;
import com.rendaro.alert.data.repository.ThemeRepository;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.model.Statistics;
import com.rendaro.alert.model.Theme;
import com.rendaro.alert.storage.PreferencesWrapper;
import com.rendaro.alert.storage.RedBullAlertApplication;
import com.rendaro.alert.storage.SharedPreferencesWrapper;
import com.rendaro.alert.utils.DateUtil;
import com.rendaro.common.CommonConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;

/**
 * This class will be our access point for gaining data
 */
public class DataManager extends Observable {

    /**
     * Created on first use and never replaced, so every caller shares one cache and one observer
     * list.
     */
    private static DataManager sDataManager;
    private Context mAppContext;
    /**
     * Cached earliest active alarm, a new Alarm built from the stored one. Null means it must be
     * recomputed, or that no alarm is active.
     */
    private Alarm mNextAlarm;
    /**
     * Starts at the opposite extremes so the first recorded dismiss time becomes both the maximum
     * and the minimum.
     */
    private long mMaxDismissTime = Long.MIN_VALUE;
    private long mMinDismissTime = Long.MAX_VALUE;

    private DataManager(Context context) {
        mAppContext = context;

    }

    /**
     * The application context is stored rather than the caller's context, so the shared instance
     * does not keep an activity or service alive.
     */
    public static DataManager getSharedInstance(Context appContext) { // create with app context
        if (sDataManager == null) {
            sDataManager = new DataManager(appContext.getApplicationContext());
        }
        return sDataManager;
    }

    private void notify(int action, Object firstObject, Object secondObject) {
        ObserverAction observerAction = new ObserverAction();
        observerAction.setAction(action);
        observerAction.setObjectToSend(firstObject);
        observerAction.setObjectToSendExtra(secondObject);
        // java.util.Observable ignores notifyObservers unless the changed flag is set first.
        setChanged();
        notifyObservers(observerAction);
    }

    /**
     * Every stored change of the alarms (and a token update) ends here; the watch then asks
     * for the list again.
     */
    @Override
    public void notifyObservers(Object action) {
        super.notifyObservers(action);
        // This runs after the local observers and on every call, even when no change flag was set,
        // and carries no payload.
        DataSender.send(mAppContext, CommonConstants.PATH_ALARM_EDITED_ON_PHONE, new DataMap());
    }

    /**
     * Get all alarms
     *
     * @return the list with all alarms (including ids)
     */
    public List<Alarm> getAlarms() {
        return AlarmRepository.getInstance(mAppContext).getAll();
    }

    @Nullable
    public Alarm getAlarm(int alarmId) {
        // Linear scan by id over the full list; returns null when no alarm has that id.
        for (Alarm alarm : AlarmRepository.getInstance(mAppContext).getAll()) {
            if (alarm.getId() == alarmId) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Insert a list of alarms in the database
     *
     * @param alarms the list of alarms to be stored
     */

    public void add(List<Alarm> alarms) {
        // Trigger times are recomputed from the current time before the bulk insert. Unlike the
        // single-alarm add, this neither refreshes the next alarm nor notifies observers.
        for (Alarm alarm : alarms) {
            alarm.setTime(DateUtil.getTriggerTimeBasedOnCurrentTime(alarm));
        }
        AlarmRepository.getInstance(mAppContext).add(alarms);
    }

    /**
     * Stores an alarm and notifies the observers
     *
     * @param alarm the alarm to be stored
     */

    public void add(Alarm alarm) {
        alarm.setTime(DateUtil.getTriggerTimeBasedOnCurrentTime(alarm));
        AlarmRepository.getInstance(mAppContext).add(alarm);
        resetNextAlarm();
        // The position is read after storing, from a fresh list; indexOf gives -1 if no stored
        // element equals the alarm.
        notify(ObserverAction.ACTION_ADD_ALARM, alarm,
                AlarmRepository.getInstance(mAppContext).getAll().indexOf(alarm));
    }

    /**
     * This method is used only when we undo the delete action
     *
     * @param alarm    to be added
     * @param position of the alarm (so we add it back at same position)
     */
    public void add(Alarm alarm, int position) {
        // The trigger time is not recomputed here, so the restored alarm keeps the time it had
        // when it was deleted.
        AlarmRepository.getInstance(mAppContext).add(position, alarm);
        resetNextAlarm();
        notify(ObserverAction.ACTION_ADD_ALARM_TO_POSITION, alarm, position);
    }

    public void update(Alarm alarm) {
        // The position is taken before the update, so observers get the row the alarm occupied
        // before any reordering the repository may do.
        int oldPos = AlarmRepository.getInstance(mAppContext).getAll().indexOf(alarm);
        AlarmRepository.getInstance(mAppContext).update(alarm);
        resetNextAlarm();
        notify(ObserverAction.ACTION_UPDATE_ALARM, alarm, oldPos);
    }

    public void updateWithTime(Alarm alarm) {
        alarm.setTime(DateUtil.getTriggerTimeBasedOnCurrentTime(alarm));
        update(alarm);
    }

    public void snooze(Alarm alarm, int preferredSnoozeTime, long startTime) {
        alarm.setSnoozeInterval(preferredSnoozeTime);
        // The delta accumulates over snoozes: the snooze interval in minutes, converted to ms,
        // plus the time elapsed since startTime. For example, a 5-minute snooze after 20 s of
        // ringing adds 300000 + 20000 = 320000 ms.
        alarm.setSnoozedDelta(alarm.getSnoozedDelta() + alarm.getSnoozeInterval() * 1000 * 60 + System.currentTimeMillis() - startTime);
        alarm.setSnoozeCount(alarm.getSnoozeCount() + 1);
        AlarmRepository.getInstance(mAppContext).snooze(alarm);
        resetNextAlarm();
        notify(ObserverAction.ACTION_UPDATE_ALARM, alarm,
                AlarmRepository.getInstance(mAppContext).getAll().indexOf(alarm));
    }

    public void delete(Alarm alarm) {
        final ObserverAction observerAction = new ObserverAction();
        observerAction.setAction(ObserverAction.ACTION_DELETE_ALARM);
        observerAction.setObjectToSend(alarm);
        // The position must be read before deletion, because afterwards indexOf would no longer
        // find the alarm.
        observerAction.setObjectToSendExtra(AlarmRepository.getInstance(mAppContext).getAll().indexOf(alarm));

        AlarmRepository.getInstance(mAppContext).delete(alarm);
        resetNextAlarm();

        setChanged();
        notifyObservers(observerAction);
    }

    public void updateOnTimeZoneChange() {
        final ObserverAction observerAction = new ObserverAction();
        observerAction.setAction(ObserverAction.ACTION_TIMEZONE_CHANGE);
        // Only the cached next alarm is recomputed; stored trigger times are left as they are. The
        // action carries no objects.
        resetNextAlarm();

        setChanged();
        notifyObservers(observerAction);
    }

    public void resetStateAndSnoozeData(Alarm alarm, boolean isOffScreen) {
        // The alarm is rescheduled when it was handled off-screen or its snooze limit has not been
        // reached. updateWithTime already stores the alarm and notifies observers once before the
        // reset below.
        if (isOffScreen || alarm.getSnoozeCountLimit() != alarm.getSnoozeCount()) {  // reschedule
            getSharedInstance(mAppContext).updateWithTime(alarm);
            SystemAlarmRepository.sharedInstance(mAppContext).reset(alarm);
        }
        // A one-off alarm is switched off after it has run; a repeating one stays active.
        if (!alarm.isRepeating()) {
            alarm.setActive(false);
        }
        AlarmRepository.getInstance(mAppContext).resetStateAndSnoozeData(alarm);
        resetNextAlarm();
        // Observers get the alarm as re-read from the repository after the reset, which is null if
        // its id is no longer stored.
        notify(ObserverAction.ACTION_UPDATE_ALARM, getAlarm(alarm.getId()),
                AlarmRepository.getInstance(mAppContext).getAll().indexOf(alarm));
    }

    /**
     * Effective ring time: the base trigger time, plus the accumulated snooze delta once the alarm
     * has been snoozed. For example, 08:00 with one snooze of delta 320000 ms gives 08:05:20.
     */
    private static long getScheduleTime(Alarm alarm) {
        long time = alarm.getTime();
        if (alarm.getSnoozeCount() != 0) {
            time += alarm.getSnoozedDelta();
        }
        return time;
    }

    public Alarm getNextAlarm() {
        // Computed only when the cache is empty. With no active alarm it stays null and the list
        // is scanned again on every call.
        if (mNextAlarm == null) {
            List<Alarm> allAlarms = AlarmRepository.getInstance(mAppContext).getAll();
            for (Alarm alarm : allAlarms) {
                compareToNextAlarm(alarm);
            }
        }
        return mNextAlarm;
    }

    /**
     * Called after every alarm write, so the cache is rebuilt eagerly instead of on the next read.
     */
    private void resetNextAlarm() {
        mNextAlarm = null;
        getNextAlarm();
    }

    private void compareToNextAlarm(@Nullable Alarm alarm) {
        if (alarm == null || !alarm.isActive()) return;
        long time = getScheduleTime(alarm);
        long nextAlarmTime = mNextAlarm == null ? Long.MAX_VALUE : getScheduleTime(mNextAlarm);

        // The comparison is strict, so when two alarms have the same time, the one earlier in the
        // list wins.
        if (time < nextAlarmTime) {
            mNextAlarm = new Alarm(alarm);
        }
    }

    public List<Theme> getThemes() {
        return ThemeRepository.getInstance(mAppContext).getAll();
    }

    public Theme getTheme(int themeId) {
        for (Theme theme : ThemeRepository.getInstance(mAppContext).getAll()) {
            if (theme.getId() == themeId) {
                return theme;
            }
        }
        // An unknown id falls back to the first stored theme rather than null.
        return ThemeRepository.getInstance(mAppContext).getAll().get(0);
    }

    public void setThemes(List<Theme> themes) {
        ThemeRepository.getInstance(mAppContext).add(themes);
    }

    public void resetThemes(List<Theme> themes) {
        ThemeRepository.getInstance(mAppContext).reset(themes);
    }

    public List<Statistics> getStats() {
        return StatisticsRepository.getInstance(mAppContext).getAll();
    }

    public List<Statistics> getStatsOrderedByStartTime() {
        // This reads through the application's static DataManager reference. It sorts a copy by
        // Statistics' natural ordering, so the repository list keeps its own order.
        List<Statistics> newList = new ArrayList<>(RedBullAlertApplication.sDataManager.getStats());
        Collections.sort(newList);
        return newList;
    }

    private void processLimitValuesForDismiss(long dismissTime) {
        if (dismissTime < mMinDismissTime) {
            mMinDismissTime = dismissTime;
        }
        if (dismissTime > mMaxDismissTime) {
            mMaxDismissTime = dismissTime;
        }
    }

    public List<Statistics> getUnsynchronizedStatistics() {
        long timeOfLatestAlarmSync = PreferencesWrapper.getInstance(mAppContext).getLastAlarmTime();
        List<Statistics> unsynchronizedStats = new ArrayList<>();
        int syncedElementsCount = 0;
        // Walks from the newest stored entry backwards, collecting entries started after the last
        // sync. It stops on the fourth entry that is not newer, so up to three older ones may be
        // interleaved. The result is in reverse storage order.
        for (int i = StatisticsRepository.getInstance(mAppContext).getAll().size() - 1; i >= 0; i--) {
            if (StatisticsRepository.getInstance(mAppContext).getAll().get(i).getStartTime() > timeOfLatestAlarmSync) {
                unsynchronizedStats.add(StatisticsRepository.getInstance(mAppContext).getAll().get(i));
            } else if (++syncedElementsCount > 3) {
                break;
            }
        }
        return unsynchronizedStats;
    }

    public float getAverageDismissTime() {
        // Returns 0 for an empty list instead of dividing by zero. Otherwise it uses float
        // division, e.g. a total of 90000 over 3 entries gives 30000.0.
        return StatisticsRepository.getInstance(mAppContext).getAll().size() > 0 ? (float) getTotalDismissTime() / StatisticsRepository.getInstance(mAppContext).getAll().size() : 0;
    }

    public long getTotalDismissTime() {
        long totalDismissTime = 0;
        for (Statistics stats : StatisticsRepository.getInstance(mAppContext).getAll()) {
            totalDismissTime += stats.getDismissTime();
        }
        return totalDismissTime;
    }

    public List<Statistics> getStatsForDay(int dayOfWeek) {
        List<Statistics> stats = new ArrayList<>();
        for (Statistics statistics : StatisticsRepository.getInstance(mAppContext).getAll()) {
            if (statistics.getDayOfWeek() == dayOfWeek) stats.add(statistics);
        }
        return stats;
    }

    public void add(Statistics statistics) {
        StatisticsRepository.getInstance(mAppContext).add(statistics);
        // Only the running limits are updated; adding a statistic notifies no observers and
        // nothing on the wearable path.
        processLimitValuesForDismiss(statistics.getDismissTime());
    }

    public String getAccessToken() {
        return SharedPreferencesWrapper.getAccessToken();
    }

    public void setAccessToken(String accessToken) {
        SharedPreferencesWrapper.setAccessToken(accessToken);
        // The token is the sent object and there is no extra, so observers must not expect a
        // position.
        notify(ObserverAction.ACTION_TOKEN_UPDATE, accessToken, null);
    }
}
