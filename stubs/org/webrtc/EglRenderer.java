// Stand-in for WebRTC's EglRenderer (org.webrtc): f and b are the render-thread steps that drop a
// frame listener or a render listener and then release the waiting caller's latch. No EGL here:
// there is nothing to drop, the latch is counted down.
package org.webrtc;

import java.util.concurrent.CountDownLatch;

public class EglRenderer {
    public interface FrameListener {
    }

    public interface RenderListener {
    }

    public static void f(EglRenderer renderer, CountDownLatch latch, FrameListener listener) {
        latch.countDown();
    }

    public static void b(EglRenderer renderer, CountDownLatch latch, RenderListener listener) {
        latch.countDown();
    }
}
