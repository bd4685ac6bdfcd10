package app.session;

import app.capture.CaptureCallback;
import app.listeners.ResultListener;

import java.nio.ByteBuffer;
import java.util.Collections;

/** Processes converted frames: the callback gets the frame, the listener a one-item result list. */
public final class SessionController {
    public void submit(ByteBuffer frame, CaptureCallback callback) {
        if (callback != null) {
            callback.onCaptured(frame);
        }
    }

    public void submitWithListener(ByteBuffer frame, ResultListener listener) {
        if (listener != null) {
            listener.onResult(Collections.singletonList(frame));
        }
    }
}
