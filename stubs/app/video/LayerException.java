// Stand-in for media3's VideoFrameProcessingException, under the app name its callers use: the
// h2.n0_2 stand-in.
package app.video;

public final class LayerException extends h2.n0_2 {
    public LayerException(String message) {
        super(message);
    }

    public LayerException(Throwable cause) {
        super(cause);
    }

    public LayerException(Throwable cause, long presentationTimeUs) {
        super(cause, presentationTimeUs);
    }
}
