// Stand-in for com.google.android.exoplayer.audio.AudioCapabilitiesReceiver of ExoPlayer 1.x,
// which no registry serves: tells its listener the audio output's capabilities on register and
// whenever an HDMI audio plug broadcast changes them.
package com.google.android.exoplayer.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public final class AudioCapabilitiesReceiver {

    public interface Listener {
        void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
    }

    private final Context mContext;
    private final Listener mListener;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AudioCapabilities capabilities = AudioCapabilities.fromHdmiIntent(intent);
            if (!capabilities.equals(mCapabilities)) {
                mCapabilities = capabilities;
                mListener.onAudioCapabilitiesChanged(capabilities);
            }
        }
    };
    private AudioCapabilities mCapabilities;

    public AudioCapabilitiesReceiver(Context context, Listener listener) {
        mContext = context;
        mListener = listener;
    }

    /** Starts listening and calls the listener once with the current capabilities. */
    public void register() {
        Intent sticky = mContext.registerReceiver(mReceiver, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
        mCapabilities = AudioCapabilities.fromHdmiIntent(sticky);
        mListener.onAudioCapabilitiesChanged(mCapabilities);
    }

    public void unregister() {
        mContext.unregisterReceiver(mReceiver);
    }
}
