package video;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One video player of the handler, by handle: the state the Dart side reads (preloading, first
 * frame time, byte counters) and the "firstFrame" calls waiting for the first frame.
 */
public final class VideoPlayer {
    public volatile boolean preloading;
    public volatile boolean released;
    /** When the first frame was shown, in ms; null until then. */
    public volatile Long firstFrameMs;
    public final List<FirstFrameReply> firstFrameWaiters = new ArrayList<>();
    public final AtomicLong networkBytes = new AtomicLong();
    public final AtomicLong cachedBytes = new AtomicLong();

    /** Marks the player closed and fails the calls still waiting for a first frame. */
    public void release() {
        released = true;
        for (FirstFrameReply waiter : firstFrameWaiters) {
            waiter.released();
        }
        firstFrameWaiters.clear();
    }
}
