// Stand-in for com.google.android.exoplayer.audio.AudioCapabilities of ExoPlayer 1.x, which no
// registry serves: the encodings and channel count the audio output takes, compared by value.
package com.google.android.exoplayer.audio;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;

import java.util.Arrays;

public final class AudioCapabilities {

    private final int[] mEncodings;
    private final int mMaxChannelCount;

    AudioCapabilities(int[] encodings, int maxChannelCount) {
        mEncodings = encodings.clone();
        Arrays.sort(mEncodings);
        mMaxChannelCount = maxChannelCount;
    }

    /** From an HDMI audio plug broadcast; without one (or when unplugged), stereo 16-bit PCM. */
    static AudioCapabilities fromHdmiIntent(Intent intent) {
        if (intent == null || intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 0) {
            return new AudioCapabilities(new int[]{AudioFormat.ENCODING_PCM_16BIT}, 2);
        }
        int[] encodings = intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS);
        return new AudioCapabilities(encodings != null ? encodings : new int[]{AudioFormat.ENCODING_PCM_16BIT},
                intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 2));
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AudioCapabilities)) {
            return false;
        }
        AudioCapabilities that = (AudioCapabilities) other;
        return mMaxChannelCount == that.mMaxChannelCount && Arrays.equals(mEncodings, that.mEncodings);
    }

    @Override
    public int hashCode() {
        return 31 * Arrays.hashCode(mEncodings) + mMaxChannelCount;
    }
}
