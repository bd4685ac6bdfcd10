// Stand-in for WebRTC's VideoFrame (org.webrtc): only named as a type here, with its I420Buffer.
package org.webrtc;

public class VideoFrame {
    public interface I420Buffer {
    }
}
