// Stand-in for flutter-webrtc's LocalAudioTrack (renamed package com.valsaza.webrtc.audio): a local
// audio track with an id and the sinks that take its audio. No WebRTC here: no audio flows.
package com.valsaza.webrtc.audio;

import org.webrtc.AudioTrackSink;

import java.util.ArrayList;
import java.util.List;

public class LocalAudioTrack {
    private final String id;
    private final List<AudioTrackSink> sinks = new ArrayList<>();

    public LocalAudioTrack(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public void addSink(AudioTrackSink sink) {
        synchronized (sinks) {
            sinks.add(sink);
        }
    }

    public void removeSink(AudioTrackSink sink) {
        synchronized (sinks) {
            sinks.remove(sink);
        }
    }
}
