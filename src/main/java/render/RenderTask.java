package render;

import kotlin.jvm.functions.Function0;

/** The handle of a running waveform render: invoking cancel stops it. */
public final class RenderTask {
    public final Function0 cancel;

    public RenderTask(Function0 cancel) {
        this.cancel = cancel;
    }
}
