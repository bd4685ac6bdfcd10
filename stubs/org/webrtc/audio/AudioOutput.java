// Stand-in for WebRTC's audio track of the device module (org.webrtc.audio): the attributes the
// playout uses. No audio device here: playout never runs.
package org.webrtc.audio;

import android.media.AudioAttributes;

public final class AudioOutput {
    private AudioAttributes attributes;

    public void configureAudioAttributes(AudioAttributes attributes, AudioPlayoutConfiguration.Completion completion) {
        this.attributes = attributes;
        completion.complete(null);
    }

    public boolean isPlayoutRunning() {
        return false;
    }

    public int playoutUsage() {
        return attributes == null ? AudioAttributes.USAGE_VOICE_COMMUNICATION : attributes.getUsage();
    }
}
