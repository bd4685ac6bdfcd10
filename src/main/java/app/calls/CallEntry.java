package app.calls;

import android.graphics.Bitmap;

/**
 * Everything tracked about one call: its payload, its state, the ringing flag, the avatar bitmap
 * and an optional Telecom connection.
 */
public final class CallEntry {
    public final CallInfo payload;
    public CallState state;

    public boolean isRinging;
    /**
     * Volatile, so an assignment from another thread is seen without locking.
     */
    public volatile Bitmap avatar;
    /**
     * Null when Telecom holds no connection. endCall always clears it.
     */
    public CallConnection connection;

    public CallEntry(CallInfo payload, CallState state) {
        this.payload = payload;
        this.state = state;
    }
}
