package fenreno.bridge;

import io.flutter.plugin.common.a_2;

/**
 * Answers a call with an error on the thread it is posted to. Built with the exception first, it
 * reports a barcode scanner failure; built with the result first, a video player "prepare"
 * failure.
 */
public final class CaptureSessionHolder implements Runnable {
    public final Exception exception;
    public final a_2 result;
    public final boolean videoPrepare;

    public CaptureSessionHolder(Exception exception, a_2 result) {
        this.exception = exception;
        this.result = result;
        this.videoPrepare = false;
    }

    public CaptureSessionHolder(a_2 result, Exception exception) {
        this.exception = exception;
        this.result = result;
        this.videoPrepare = true;
    }

    @Override
    public void run() {
        if (videoPrepare) {
            result.error("video_prepare", exception.getMessage(), null);
        } else {
            result.error("MOBILE_SCANNER_BARCODE_ERROR", exception.getMessage(), null);
        }
    }
}
