package app.logging;

import android.util.Log;

import fenreno.bridge.CallbackDispatcher;

/** The video editor's log: writes to Logcat and hands each record to the listener, if any. */
public final class AppLog {
    /** Records below this Logcat priority are dropped. */
    public static volatile int logLevel = Log.DEBUG;
    /** Receives every record that passes the level (the log event stream), or null. */
    public static volatile CallbackDispatcher listener;

    private AppLog() {
    }

    public static void error(String tag, String message, Throwable throwable) {
        if (Log.ERROR < logLevel) {
            return;
        }
        Log.e(tag, message, throwable);
        CallbackDispatcher target = listener;
        if (target != null) {
            target.dispatch("error", tag, message, throwable);
        }
    }
}
