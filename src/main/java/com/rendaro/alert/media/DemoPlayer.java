/*
 * Wraps one platform MediaPlayer at a time behind an ExoPlayer-style state machine. prepare()
 * builds a fresh player, lets the renderer builder set its data source and prepares it
 * asynchronously; the onPrepared, onCompletion and onError callbacks then move the state on.
 * Listeners hear state changes synchronously from setState, while errors reach them through the
 * main-thread handler. The state field gates seeking, position and duration, and release() drops
 * pending posts and listeners so nothing more is reported.
 */
package com.rendaro.alert.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An audio player with the ExoPlayer demo player's surface, handing playback on to
 * {@link MediaPlayer}. It plays the one source its {@link ExtractorRendererBuilder} names, reports
 * the ExoPlayer states (preparing, ready, ended) and reports errors on the main thread, never
 * from inside a call. After {@link #release()} it reports nothing more.
 */
public class DemoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    private final ExtractorRendererBuilder mRendererBuilder;
    /**
     * Copy-on-write, so the loops in setState and in the posted error runnable iterate a snapshot
     * and do not throw if a listener is added or release() clears the list mid-callback.
     */
    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mMediaPlayer;
    /**
     * Read by isPrepared() and setPlayWhenReady() to decide whether the underlying player may be
     * touched.
     */
    private int mPlaybackState = ExoPlayer.STATE_IDLE;
    /**
     * Kept apart from the player so a call made before preparation finishes still takes effect in
     * onPrepared.
     */
    private boolean mPlayWhenReady;

    public DemoPlayer(ExtractorRendererBuilder rendererBuilder) {
        mRendererBuilder = rendererBuilder;
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void prepare() {
        // Callbacks still arriving from the released player are ignored by the identity checks in
        // onPrepared, onCompletion and onError.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        // Set before building so listeners see PREPARING even when building fails; in that case
        // the error is posted and the state stays PREPARING.
        setState(ExoPlayer.STATE_PREPARING);
        try {
            mRendererBuilder.buildRenderers(mMediaPlayer);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Returns at once; onPrepared later starts playback if requested and reports READY.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            postError(new ExoPlaybackException(e));
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        mPlayWhenReady = playWhenReady;
        // Outside READY only the flag is stored, so nothing is started in PREPARING, ENDED or
        // IDLE; in READY the state is reported again so listeners receive the new flag.
        if (mPlaybackState == ExoPlayer.STATE_READY) {
            if (playWhenReady) {
                mMediaPlayer.start();
            } else {
                mMediaPlayer.pause();
            }
            setState(ExoPlayer.STATE_READY);
        }
    }

    public void seekTo(long positionMs) {
        if (isPrepared()) {
            mMediaPlayer.seekTo((int) positionMs);
        }
    }

    public long getCurrentPosition() {
        return isPrepared() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        // MediaPlayer gives -1 when the length is unknown, as does the unprepared branch, and both
        // map to UNKNOWN_TIME.
        int duration = isPrepared() ? mMediaPlayer.getDuration() : -1;
        return duration < 0 ? ExoPlayer.UNKNOWN_TIME : duration;
    }

    /**
     * Audio only: there is no video track to switch off in the background.
     */
    public void setBackgrounded(boolean backgrounded) {
    }

    public void release() {
        // Passing null removes every pending runnable, so an error posted just before release
        // never reaches a listener.
        mMainHandler.removeCallbacksAndMessages(null);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPlaybackState = ExoPlayer.STATE_IDLE;
        mListeners.clear();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != mMediaPlayer) {
            return;
        }
        if (mPlayWhenReady) {
            mp.start();
        }
        setState(ExoPlayer.STATE_READY);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp == mMediaPlayer) {
            setState(ExoPlayer.STATE_ENDED);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp == mMediaPlayer) {
            postError(new ExoPlaybackException("MediaPlayer error " + what + ", " + extra));
        }
        // Returning true marks the error as handled, so the platform does not follow it with an
        // onCompletion call.
        return true;
    }

    private boolean isPrepared() {
        // ENDED counts as prepared, so position, duration and seeking still work after playback
        // finishes.
        return mMediaPlayer != null && (mPlaybackState == ExoPlayer.STATE_READY || mPlaybackState == ExoPlayer.STATE_ENDED);
    }

    private void setState(int playbackState) {
        mPlaybackState = playbackState;
        for (Listener listener : mListeners) {
            listener.onStateChanged(mPlayWhenReady, playbackState);
        }
    }

    private void postError(final Exception e) {
        // Posting makes the error arrive after the current call returns, even when prepare() fails
        // synchronously.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onError(e);
                }
            }
        });
    }
}
