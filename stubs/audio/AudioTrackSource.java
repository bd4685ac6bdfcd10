// Stand-in for flutter-webrtc's audio track interface (renamed package audio): the track's id and
// its sinks, under the names the app gives them.
package audio;

import org.webrtc.AudioTrackSink;

public interface AudioTrackSource {
    String id();

    void addSink2(AudioTrackSink sink);

    void removeSink2(AudioTrackSink sink);
}
