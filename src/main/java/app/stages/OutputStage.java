package app.stages;

import app.frames.FrameRequest;

/** An output stage of a frame pipeline: its processor, and whether it is closed. */
public final class OutputStage {
    public final FrameRequest.Handler processor;
    public volatile boolean isClosed;

    public OutputStage(FrameRequest.Handler processor) {
        this.processor = processor;
    }
}
