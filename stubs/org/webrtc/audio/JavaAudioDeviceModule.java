// Stand-in for WebRTC's JavaAudioDeviceModule (org.webrtc.audio): the recording calls the app
// makes. No audio device here: they do nothing.
package org.webrtc.audio;

public class JavaAudioDeviceModule {
    public void requestStopRecording() {
    }

    public void prewarmRecording(AudioProcessingOptions options) {
    }
}
