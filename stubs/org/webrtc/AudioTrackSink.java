// Stand-in for WebRTC's AudioTrackSink (org.webrtc): a consumer of an audio track's data. No WebRTC
// here: only named as a type.
package org.webrtc;

public interface AudioTrackSink {
}
