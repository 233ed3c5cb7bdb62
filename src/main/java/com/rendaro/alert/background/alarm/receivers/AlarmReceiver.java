package com.rendaro.alert.background.alarm.receivers;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.rendaro.alert.background.alarm.SystemAlarmRepository;
import com.rendaro.alert.background.downloader.LoadWallpaperIntoCacheService;
import com.rendaro.alert.data.DataManager;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.model.Theme;
import com.rendaro.alert.storage.RedBullAlertApplication;

/**
 * Receives a fired alarm, updates its stored state and starts the
 * service that shows the lock screen.
 */
public class AlarmReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
        int alarmId = intent.getIntExtra("com.rendaro.alert.intent_extra_alarm_id", -1);
        Alarm alarm = DataManager.getSharedInstance(context).getAlarm(alarmId);

        if(alarm == null){ // last chance to get an alarm
            // Falls back to the copy sent with the intent when the id is not found in storage.
            alarm = intent.getParcelableExtra("com.rendaro.alert.intent_extra_alarm");
        }

        if(alarm != null){
            if(alarm.getTheme() == null){
                // Alarms without a theme get the random theme so later code can rely on getTheme.
                alarm.setTheme(RedBullAlertApplication.sDataManager.getTheme(Theme.RANDOM_THEME_ID));
            }

            // Snapshot taken before deactivation or rescheduling, used below instead of the
            // changed alarm.
            Alarm prevAlarmState = new Alarm(alarm);

            // One-shot alarms are switched off and removed from the system schedule once they
            // fire.
            if(!alarm.isRepeating()){
                alarm.setActive(false);
                DataManager.getSharedInstance(context).update(alarm);
                SystemAlarmRepository.sharedInstance(context).cancel(alarm);
            } else {
                // A repeating alarm is stored with a new time and rescheduled only when its snooze
                // count equals the limit.
                if(alarm.getSnoozeCountLimit() == alarm.getSnoozeCount()){
                    DataManager.getSharedInstance(context).updateWithTime(alarm);
                    SystemAlarmRepository.sharedInstance(context).reset(alarm);
                }
            }

            /*
             * if LoadWallpaperIntoCacheService is running, let it handle starting screen
             * we can just update database with the reset snooze + active state.
             */
            if(isCacheLoadServiceRunning(context)){
                // Writes the snapshot back with snooze fields zeroed; the running service is left
                // to open the screen.
                if(!prevAlarmState.isRepeating()){
                    prevAlarmState.setActive(false);
                }

                prevAlarmState.setSnoozedDelta(0);
                prevAlarmState.setSnoozeCount(0);

                DataManager.getSharedInstance(context).update(prevAlarmState);
            } else {
                 /*
                * Otherwise start the service that loads the wallpaper
                * and then opens the lock screen.
                */
                Intent serviceIntent = new Intent(context, LoadWallpaperIntoCacheService.class);
                // Only the id is passed; the service reloads the alarm from storage. The wake lock
                // taken here keeps the device awake until the service has started the lock screen.
                serviceIntent.putExtra("com.rendaro.alert.intent_extra_alarm_id", prevAlarmState.getId());
                startWakefulService(context, serviceIntent);
            }
        }
    }

    private boolean isCacheLoadServiceRunning(@NonNull Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, so a match is not cut off by a limit.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (LoadWallpaperIntoCacheService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
