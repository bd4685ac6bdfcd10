/*
 * Carries the timestamp of one frame through pipeline stages, each of which implements Handler to
 * process it.
 */
package app.frames;

/** A frame to process in a pipeline stage. */
public final class FrameRequest {
    public final long timeUs;

    public FrameRequest(long timeUs) {
        this.timeUs = timeUs;
    }

    /** What a stage runs for each frame request. */
    public interface Handler {
        void handle(FrameRequest request);
    }
}
