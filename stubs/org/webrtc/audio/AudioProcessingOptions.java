// Stand-in for LiveKit WebRTC's AudioProcessingOptions (org.webrtc.audio): only named as a type
// here.
package org.webrtc.audio;

public class AudioProcessingOptions {
}
