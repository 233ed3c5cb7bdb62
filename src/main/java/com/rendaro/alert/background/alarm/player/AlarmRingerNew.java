/*
 * Plays an alarm sound through an ExoPlayer-backed DemoPlayer while vibrating in a loop. The
 * constructor saves the music stream volume, raises that stream to the alarm volume and registers
 * an audio-capabilities receiver; stopRinging releases the player, unregisters the receiver and
 * restores the saved volume. startRinging picks the source: an in-call asset while a call is
 * active, a random theme URL when the network is up, otherwise a bundled per-theme mp3, and a
 * fallback ringtone if any of that throws. Playback loops because onStateChanged seeks back to the
 * start when it ends.
 */
package com.rendaro.alert.background.alarm.player;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer.util.Util;
import com.rendaro.alert.R;
import com.rendaro.alert.media.DemoPlayer;
import com.rendaro.alert.media.ExtractorRendererBuilder;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.utils.NetworkUtils;

import java.util.Random;

public class AlarmRingerNew implements AudioCapabilitiesReceiver.Listener, DemoPlayer.Listener {

    /**
     * Used with repeat index 0: wait 500 ms, vibrate 500 ms, and repeat from the start until
     * cancel() is called.
     */
    private static final long[] sVibratePattern = new long[]{500, 500};

    private static final String LOG_TAG = AlarmRingerNew.class.getSimpleName();

    private static final float IN_CALL_VOLUME = 0.125f;

    private final Vibrator mVibrator;

    private final Random mRandomGenerator;

    private Context mContext;

    /**
     * Captured before the music stream is overridden, so stopRinging can put it back.
     */
    private final int mMusicVolume;

    private final AudioManager mAudioManager;

    private final TelephonyManager mTelephonyManager;

    // ExoPlayer Objects
    private DemoPlayer mPlayer;
    private boolean mPlayerNeedsPrepare;
    private final AudioCapabilitiesReceiver mAudioCapabilitiesReceiver;
    private AudioCapabilities mAudioCapabilities;

    public AlarmRingerNew(Context context) {
        mContext = context;

        // Vibrator service
        mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

        // Ringer Related
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mRandomGenerator = new Random();

        // Play music stream at alarm volume, remembering the previous music volume
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int alarmVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        mMusicVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Flag 0 changes the volume without showing any volume UI.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, alarmVolume, 0);

        // ExoPlayer Objects
        mAudioCapabilitiesReceiver = new AudioCapabilitiesReceiver(context.getApplicationContext(), this);
        mAudioCapabilitiesReceiver.register();
    }

    // AudioCapabilitiesReceiver.Listener methods

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        // On the first callback mAudioCapabilities is still null, so the capabilities count as
        // changed and the player is released; no new player is built here, so one is created by
        // the next preparePlayer call.
        boolean audioCapabilitiesChanged = !audioCapabilities.equals(mAudioCapabilities);
        if (mPlayer == null || audioCapabilitiesChanged) {
            mAudioCapabilities = audioCapabilities;
            releasePlayer();
        } else {
            mPlayer.setBackgrounded(false);
        }
    }

    // DemoPlayer.Listener implementation

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // Loop the sound once playback has ended
        if (playbackState == ExoPlayer.STATE_ENDED) {
            // playWhenReady stays true, so seeking to 0 restarts the sound and it repeats until
            // the player is released.
            mPlayer.seekTo(0);
        }
    }

    @Override
    public void onError(Exception e) {
        // Only the sound stops here; vibration keeps running until stopRinging.
        releasePlayer();
    }

    @Override
    public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {

    }

    // Helper methods

    private void preparePlayer(String mediaPath) {
        String userAgent = Util.getUserAgent(mContext, mContext.getString(R.string.app_name));
        // mediaPath is used only when a new player is built; an existing player keeps its old
        // source. startRinging releases first, so each of its calls gets a fresh player for the
        // chosen path.
        if (mPlayer == null) {
            ExtractorRendererBuilder rendererBuilder = new ExtractorRendererBuilder(mContext, userAgent, Uri.parse(mediaPath), null, new Mp3Extractor());
            mPlayer = new DemoPlayer(rendererBuilder);
            mPlayer.addListener(this);
            mPlayerNeedsPrepare = true;
        }
        // Ensures prepare() runs once per player instance before playback is requested.
        if (mPlayerNeedsPrepare) {
            mPlayer.prepare();
            mPlayerNeedsPrepare = false;
        }

        mPlayer.setPlayWhenReady(true);
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Start ringing the phone (based on users settings)
     *
     * @param alarm Object of type Alarm
     */
    public void startRinging(Alarm alarm) {

        // Drops any player from a previous call so two sounds never overlap.
        releasePlayer();

        String currentAudioUrl = "";
        if (alarm.getTheme().getAudioUrls() != null && !alarm.getTheme().getAudioUrls().isEmpty()) {
            // Picks uniformly among the theme's URLs; with a null or empty list the URL stays
            // empty and the bundled asset is used.
            currentAudioUrl = alarm.getTheme().getAudioUrls().get(mRandomGenerator.nextInt(alarm.getTheme().getAudioUrls().size()));
        }

        int themeId = alarm.getTheme().getId();
        try {
            // Any non-idle call state, ringing or off-hook, selects the quieter in-call sound
            // instead of the theme audio.
            if (mTelephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                preparePlayer("asset:///ringtones/in_call_alarm.ogg");
                mVibrator.cancel();
            } else {
                if (NetworkUtils.isNetworkAvailable(mContext) && !TextUtils.isEmpty(currentAudioUrl)) {
                    preparePlayer(currentAudioUrl);
                } else {
                    preparePlayer("asset:///ringtones/rb_soundscapes_" + themeId + ".mp3");
                }
            }
        } catch (Exception ex) {
            Log.e(LOG_TAG, "ERROR : " + ex.getMessage(), ex);
            try {
                // stopRinging also unregisters the receiver and restores the saved music volume
                // before the fallback starts, so the fallback plays at the earlier music volume.
                stopRinging();
                preparePlayer("asset:///ringtones/fallbackring.ogg");
            } catch (Exception ex2) {
                Log.e(LOG_TAG, "Failed to play fallback ringtone", ex2);
            }
        }

        // Vibration starts whichever branch above ran, including after the fallback.
        mVibrator.vibrate(sVibratePattern, 0);
    }

    /**
     * Stops all stages of the media player and empties all objects
     */
    public void stopRinging() {
        releasePlayer();
        mAudioCapabilitiesReceiver.unregister();
        mVibrator.cancel();
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mMusicVolume, 0);
    }
}
