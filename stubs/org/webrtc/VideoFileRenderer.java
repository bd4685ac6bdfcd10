// Stand-in for WebRTC's VideoFileRenderer (org.webrtc): d is its render-thread step for one frame
// (write the buffer to the file). No video file here: it does nothing.
package org.webrtc;

public class VideoFileRenderer {
    public static void d(VideoFileRenderer renderer, VideoFrame.I420Buffer buffer, VideoFrame frame) {
    }
}
