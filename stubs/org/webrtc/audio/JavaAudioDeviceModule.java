// Stand-in for WebRTC's JavaAudioDeviceModule (org.webrtc.audio): the recording calls the app
// makes, and its audio output. No audio device here: they do nothing.
package org.webrtc.audio;

public class JavaAudioDeviceModule {
    public final AudioOutput audioOutput = new AudioOutput();

    public void requestStopRecording() {
    }

    public void prewarmRecording(AudioProcessingOptions options) {
    }
}
