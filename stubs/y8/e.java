// Stand-in under the shrunken name y8.e for a WebRTC audio track interface: o adds a sink, k
// removes it, id the track id.
package y8;

import org.webrtc.AudioTrackSink;

public interface e {
    void o(AudioTrackSink sink);

    void k(AudioTrackSink sink);

    String id();
}
