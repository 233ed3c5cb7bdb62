// Stand-in for com.google.android.exoplayer.ExoPlayer of ExoPlayer 1.x, which no registry serves:
// only its playback state constants. Playing is the app's media.DemoPlayer's work.
package com.google.android.exoplayer;

public final class ExoPlayer {

    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    /** A duration or position that is not known. */
    public static final long UNKNOWN_TIME = -1L;

    private ExoPlayer() {
    }
}
