package com.rendaro.alert.background.downloader;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.util.Log;

import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.ui.activities.LockScreenActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

/**
 * Simple service used only for checking if  wallpaper picture is not corrupted
 */
public class ThemeImageCheckerService extends Service {

    private static final String LOG_TAG = ThemeImageCheckerService.class.getSimpleName();
    private Alarm mAlarm;
    private String mWallpaperPath;

    /**
     * The first file in the alarm's wallpaper folder is decoded as a test before the lock screen
     * opens. With no files the lock screen opens at once without a wallpaper path. With no alarm
     * or no folder, nothing is started.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        mAlarm = intent.getParcelableExtra("com.rendaro.alert.intent_extra_alarm");
        if (mAlarm != null) {
            File directory = getExternalFilesDir("Theme" + mAlarm.getTheme().getId() + "_" + mAlarm.getId() + File.separator + "Wallpaper");
            if (directory != null && directory.exists()) {
                File[] files = directory.listFiles();
                if (files != null && files.length > 0) {
                    mWallpaperPath = files[0].getAbsolutePath();
                    Picasso.with(ThemeImageCheckerService.this).load(files[0]).into(mCheckerTarget);
                } else {
                    startLockScreen(mAlarm);
                }
            }
        }

        // The service is not restarted if the process is killed, and the intent is not
        // redelivered.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * This is kept in a field because Picasso holds targets only weakly, and a local target could
     * be collected before a callback arrives.
     */
    private final Target mCheckerTarget = new Target() {

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            Log.d(LOG_TAG, "onBitmapLoaded" + " -- File is not corrupted. " + "stop this service");
            startLockScreen(mAlarm);
            stopSelf();
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            Log.d(LOG_TAG, "onBitmapFailed" + " -- Will download a new image from the same package (with id : " + mAlarm.getTheme().getId() + ")");
            // The path is cleared so the lock screen is not handed the file that failed to decode.
            mWallpaperPath = "";
            startLockScreen(mAlarm);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            Log.d(LOG_TAG, "onPrepareLoad");
        }
    };

    /**
     * Method used for launching lockscreen activity
     *
     * @param alarm Alarm instance extra
     */
    private void startLockScreen(Alarm alarm) {
        Intent lockScreenIntent = new Intent(this, LockScreenActivity.class);
        lockScreenIntent.putExtra("com.rendaro.alert.intent_extra_alarm", alarm);
        lockScreenIntent.putExtra("com.rendaro.alert.intent_extra_wallpaper_path", mWallpaperPath);
        // This flag is required to start an activity from a service, which has no task of its own.
        lockScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(lockScreenIntent);
        stopSelf();
    }
}
