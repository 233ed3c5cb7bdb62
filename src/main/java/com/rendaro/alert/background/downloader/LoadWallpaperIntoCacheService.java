/*
 * Opens the lock screen for a fired alarm after loading its wallpaper. onStartCommand reads the
 * alarm id, finds the first file in that alarm's Theme<theme>_<alarm>/Wallpaper folder and loads
 * it with Picasso, which also caches it; the callbacks then start LockScreenActivity with the
 * alarm id and the wallpaper path, or an empty path when the folder is missing or loading fails.
 * startLockScreen completes the wakeful intent from AlarmReceiver and stops the service. mAlarm,
 * mWallpaperPath and mWakefulIntent are shared between onStartCommand and the asynchronous
 * callbacks.
 */
package com.rendaro.alert.background.downloader;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.IBinder;

import com.rendaro.alert.background.alarm.receivers.AlarmReceiver;
import com.rendaro.alert.data.DataManager;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.ui.activities.LockScreenActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

/**
 * Loads the alarm's wallpaper into the cache and then starts the lock screen.
 */
public class LoadWallpaperIntoCacheService extends Service {
    /**
     * Held in a field because Picasso keeps only a weak reference to a Target, so a local one
     * could be collected before a callback.
     */
    private final Target mCheckerTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            startLockScreen(mAlarm);
            stopSelf();
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            startLockScreenWithoutWallpaper(mAlarm);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    private Alarm mAlarm;
    private String mWallpaperPath;
    /**
     * The start from AlarmReceiver; its wake lock is released once the lock screen is started.
     */
    private Intent mWakefulIntent;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mWakefulIntent = intent;
        mAlarm = DataManager //
                .getSharedInstance(getApplicationContext())
                .getAlarm(intent.getIntExtra("com.rendaro.alert.intent_extra_alarm_id", -1));

        // With no alarm, nothing is loaded or started.
        if(mAlarm != null){
            File dir = getExternalFilesDir("Theme" + mAlarm.getTheme().getId() + "_" + mAlarm.getId() + File.separator + "Wallpaper");

            if(dir != null && dir.exists()){
                File[] files = dir.listFiles();
                if(files != null && files.length > 0){
                    mWallpaperPath = files[0].getAbsolutePath();
                    //loading the image from local file path
                    Picasso.with(this).load(files[0]).into(mCheckerTarget);
                } else {
                    // An existing but empty folder leaves mWallpaperPath as it was, while a
                    // missing folder sets it to an empty string.
                    startLockScreen(mAlarm);
                }
            } else {
                startLockScreenWithoutWallpaper(mAlarm);
            }
        }

        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null; // we do not need this service to bind to the system.
    }

    private void startLockScreenWithoutWallpaper(Alarm alarm) {
        mWallpaperPath = "";
        startLockScreen(alarm);
    }

    private void startLockScreen(Alarm alarm) {
        Intent alarmIntent = new Intent(this, LockScreenActivity.class);
        alarmIntent.putExtra("com.rendaro.alert.intent_extra_alarm_id", alarm.getId());
        alarmIntent.putExtra("com.rendaro.alert.intent_extra_wallpaper_path", mWallpaperPath);
        alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(alarmIntent);
        // Releases the wake lock that startWakefulService took in AlarmReceiver, after the
        // activity launch is requested.
        AlarmReceiver.completeWakefulIntent(mWakefulIntent);
        stopSelf();
    }
}
