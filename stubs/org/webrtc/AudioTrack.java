// Stand-in for WebRTC's AudioTrack (org.webrtc): its id and its sinks. No WebRTC here: sinks are
// only kept.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class AudioTrack {
    private final String id;
    private final List<AudioTrackSink> sinks = new ArrayList<>();

    public AudioTrack(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public void addSink(AudioTrackSink sink) {
        sinks.add(sink);
    }

    public void removeSink(AudioTrackSink sink) {
        sinks.remove(sink);
    }
}
