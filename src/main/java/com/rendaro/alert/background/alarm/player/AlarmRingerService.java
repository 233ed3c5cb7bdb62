/*
 * Plays the sound for the alarm whose id comes in each start intent. onCreate builds one
 * AlarmRinger and takes the static wake lock; each start command loads the alarm and rings it,
 * replacing any sound already playing; onDestroy stops the sound and turns the lock off.
 */
package com.rendaro.alert.background.alarm.player;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.crashlytics.android.Crashlytics;
import com.rendaro.alert.background.StaticWakeLock;
import com.rendaro.alert.data.DataManager;
import com.rendaro.alert.model.Alarm;

/**
 * Service to play Alarm sound
 */
public class AlarmRingerService extends Service {
    /**
     * Static so isRinging can be asked without binding; false before the first onCreate.
     */
    private static AlarmRinger sAlarmRinger;

    @Override
    public IBinder onBind(Intent intent) {
        return null; // we do not need this
    }

    @Override
    public void onCreate() {
        super.onCreate();

        sAlarmRinger = new AlarmRinger(this);

        StaticWakeLock.lockOn(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing id extra becomes -1; a null alarm is only logged.
        Alarm alarm = DataManager
                .getSharedInstance(getApplicationContext())
                .getAlarm(intent.getIntExtra("com.rendaro.alert.intent_extra_alarm_id", -1));

        if(alarm != null){
            sAlarmRinger.startRinging(alarm);
        } else {
            Crashlytics.logException(new IllegalStateException("Alarm should not be null in AlarmRingerService."));
        }

        // The system does not recreate the service after killing it, so the sound does not restart
        // on its own.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        sAlarmRinger.stopRinging();
        StaticWakeLock.lockOff();
    }

    public static boolean isRinging(Alarm alarm) {
        return sAlarmRinger != null && sAlarmRinger.isRinging(alarm);
    }
}
