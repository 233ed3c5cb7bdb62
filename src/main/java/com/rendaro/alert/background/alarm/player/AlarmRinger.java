/*
 * Plays a looping alarm sound with repeating vibration, for one alarm at a time. startRinging
 * stops anything already ringing, then picks a source: the first file in the alarm's per-theme
 * Audio folder, else a bundled asset chosen by theme id, else, when that fails and a network is
 * available, an online fallback. startAlarm saves the alarm-stream volume once, sets the alarm's
 * volume and starts the player. stopRinging and the error listener put the saved volume back and
 * release the player; stopRinging also cancels vibration and turns the static wake lock off.
 */
package com.rendaro.alert.background.alarm.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.rendaro.alert.background.StaticWakeLock;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.model.Theme;
import com.rendaro.alert.utils.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AlarmRinger {
    /**
     * Joined with the theme id and the extension to name a bundled asset, so theme 7 gives
     * ringtones/rb_soundscapes_7.mp3.
     */
    public static final String AUDIO_PRECOMPILED = "ringtones/rb_soundscapes_";
    public static final String AUDIO_PRECOMPILED_EXTENSION = ".mp3";
    private static final String AUDIO_PRECOMPILED_FALLBACK = "ringtones/fallbackring.ogg";
    private static final String AUDIO_ONLINE_FALLBACK_URL = "http://ringtones.example/web/files/fallbackring.ogg";

    private final Context mContext;
    private final Vibrator mVibrator;
    private MediaPlayer mMediaPlayer;
    private boolean mPlaying;
    private Alarm mCurrentAlarm;

    /**
     * With repeat index 0 the pattern waits 500 ms, vibrates 500 ms and loops from the start until
     * mVibrator.cancel() in stopRinging.
     */
    private static final long[] sVibratePattern = new long[] { 500, 500 };

    private AudioManager mAudioManager;
    /**
     * -1 means no volume is saved, so the next startAlarm captures one and restoring is skipped.
     */
    private int mOriginalVolume = -1;

    AlarmRinger(Context context) {
        mContext = context;
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    boolean isRinging(Alarm alarm) {
        return mCurrentAlarm != null && alarm != null && mCurrentAlarm.equals(alarm);
    }

    void startRinging(@NonNull Alarm alarm) {
        // Clears the previous alarm, player and vibration before the new alarm is stored.
        stopRinging();

        mCurrentAlarm = alarm;

        String currentAudioPath = "";
        Theme theme = alarm.getTheme();

        // For theme 3 and alarm 12 this is Theme3_12/Audio, the folder ThemeDownloaderService
        // downloads into.
        File dir = mContext.getExternalFilesDir("Theme" + theme.getId() + "_" + alarm.getId() + File.separator + "Audio");
        if (dir != null && dir.exists()) {
            File[] files = dir.listFiles();
            if(files.length > 0){
                currentAudioPath = files[0].getAbsolutePath();
            }
        }

        mMediaPlayer = new MediaPlayer();
        // Restores the saved volume and drops the player; with mMediaPlayer null, a later
        // stopRinging skips it. Returning true marks the error handled.
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mAudioManager != null && mOriginalVolume != -1) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, mOriginalVolume, 0);
                    mOriginalVolume = -1;
                }
                mMediaPlayer.release();
                mMediaPlayer = null;
                return true;
            }
        });

        try {
            // Check if we are playing user selected ringtone
            if(!TextUtils.isEmpty(currentAudioPath)){
                mMediaPlayer.setDataSource(currentAudioPath);
            } else {
                // A random theme is resolved to its picked theme id before the asset is chosen.
                int themeId = theme.getId() == Theme.RANDOM_THEME_ID ? theme.getRandThemeId() : theme.getId();
                setDataSourceFromResources(mMediaPlayer, themeId);
            }
            startAlarm();
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            // The same player is reset to its idle state so it can take a new data source after
            // the failed one.
            if (NetworkUtils.isNetworkAvailable(mContext) && !TextUtils.isEmpty(AUDIO_ONLINE_FALLBACK_URL)) {
                try {
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(AUDIO_ONLINE_FALLBACK_URL);
                    startAlarm();
                } catch (Exception e) {
                    Crashlytics.log("Failed to play online fallback ringtone");
                    Crashlytics.logException(e);
                }
            } else {
                Crashlytics.log("Failed to play online fallback ringtone: No network");
            }

        }

        // Runs even when no sound could be started.
        mVibrator.vibrate(sVibratePattern, 0);
    }

    /**
     * Stops playing the ringtone, restores the original alarm volume
     * and cancels the vibration.
     */
    void stopRinging() {
        mCurrentAlarm = null;
        StaticWakeLock.lockOff();
        // A player that never started (its sound failed to prepare) is released and its volume
        // restored too.
        if (mMediaPlayer != null) {
            if (mAudioManager != null && mOriginalVolume != -1) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, mOriginalVolume, 0);
                mOriginalVolume = -1;
            }
            // stop() is called only after start() succeeded, since a player that was never
            // prepared cannot be stopped.
            if (mPlaying) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPlaying = false;
        mVibrator.cancel();
    }

    private void startAlarm() throws IOException, IllegalArgumentException, IllegalStateException {
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Captured before the volume is changed so stopRinging and onError can put it back. The
        // online fallback's second call keeps the first capture, not the volume already changed.
        if (mOriginalVolume == -1) {
            mOriginalVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        }

        // -1 means no volume was chosen; any other value is passed as the alarm-stream index as
        // is.
        if(mCurrentAlarm.getSoundVolume() == -1){
            mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0); // no volume selected, use max volume
        } else {
            mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, mCurrentAlarm.getSoundVolume(), 0); // set volume as user selected.
        }

        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
        mMediaPlayer.setLooping(true);
        // prepare() is synchronous, so for the online fallback it blocks until enough of the
        // stream is buffered, and any failure throws to the caller.
        mMediaPlayer.prepare();
        mMediaPlayer.start();
        // Set only after start() returns, so a throw before it leaves mPlaying false.
        mPlaying = true;
    }

    @SuppressWarnings({"EmptyCatchBlock", "ConstantConditions"})
    private void setDataSourceFromResources(MediaPlayer player, int themeId) throws IOException {
        AssetFileDescriptor fd;
        try {
            fd = mContext.getAssets().openFd(AUDIO_PRECOMPILED + themeId + AUDIO_PRECOMPILED_EXTENSION);
        } catch (FileNotFoundException e) {
            Crashlytics.logException(e);
            fd = mContext.getAssets().openFd(AUDIO_PRECOMPILED_FALLBACK);
        }
        // Offset and length select the asset's bytes within the descriptor, which can be closed
        // once setDataSource returns.
        player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        fd.close();
    }
}
