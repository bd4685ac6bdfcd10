package io.sentry.internal.debugmeta;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import barcode.BarcodeSink;

/**
 * The barcode scanner's event sender: Y is the Dart side's event sink while it listens (null
 * otherwise); events are handed to it on the main thread.
 */
public final class b_2 {
    public Object Y;

    /** Sends one event map to the sink, if any, on the main thread. */
    public void W(Map event) {
        new Handler(Looper.getMainLooper()).post(() -> { Object sink = Y; if (sink != null) ((BarcodeSink) sink).success(event); });
    }
}
