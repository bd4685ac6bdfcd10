// Stand-in for media3's VideoFrameProcessingException (androidx.media3.common) under its shrunken
// name h2.n0_2: a failure of a video effect, with the frame time it happened at.
package h2;

public class n0_2 extends Exception {
    public final long presentationTimeUs;

    public n0_2(String message) {
        this(message, null, -9223372036854775807L);
    }

    public n0_2(Throwable cause) {
        this(null, cause, -9223372036854775807L);
    }

    public n0_2(Throwable cause, long presentationTimeUs) {
        this(null, cause, presentationTimeUs);
    }

    public n0_2(long presentationTimeUs, String message) {
        this(message, null, presentationTimeUs);
    }

    private n0_2(String message, Throwable cause, long presentationTimeUs) {
        super(message != null ? message : cause != null ? cause.toString() : null, cause);
        this.presentationTimeUs = presentationTimeUs;
    }
}
