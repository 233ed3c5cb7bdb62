// Stand-in for com.google.android.exoplayer.ExoPlaybackException of ExoPlayer 1.x, which no
// registry serves: the error a player reports when playback fails.
package com.google.android.exoplayer;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }

    public ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
