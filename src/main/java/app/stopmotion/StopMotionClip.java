package app.stopmotion;

import java.io.File;

/** A prepared stop-motion frame: its JPEG file and how long it shows. */
public final class StopMotionClip {
    public final File file;
    public final long durationUs;

    public StopMotionClip(File file, long durationUs) {
        this.file = file;
        this.durationUs = durationUs;
    }
}
