/*
 * Filters each record by logLevel, writes it to Logcat, then forwards it with a level name to the
 * listener; every helper funnels into warn, info, error or debug, so all of them apply the same
 * check.
 */
package app.logging;

import android.util.Log;

import fenreno.bridge.CallbackDispatcher;

/** The video editor's log: writes to Logcat and hands each record to the listener, if any. */
public final class AppLog {
    /** Records below this Logcat priority are dropped. */
    public static volatile int logLevel = Log.DEBUG;
    /** Receives every record that passes the level (the log event stream), or null. */
    public static volatile CallbackDispatcher listener;

    /** The tag of records logged without one. */
    public static final String TAG = "ProVideoEditor";

    private AppLog() {
    }

    /** Logs a warning; returns Logcat's result, or 0 when the level drops it. */
    public static int warn(String tag, String message) {
        // A record passes when its priority is at least logLevel: with the default DEBUG, WARN (5)
        // passes, while a logLevel of Log.ERROR drops it and returns 0.
        if (Log.WARN < logLevel) {
            return 0;
        }
        int written = Log.w(tag, message);
        // The volatile listener is read once into a local, so clearing it on another thread
        // between the null check and dispatch cannot cause a NullPointerException.
        CallbackDispatcher target = listener;
        if (target != null) {
            target.dispatch("warning", tag, message, null);
        }
        return written;
    }

    /** Logs an info record; returns Logcat's result, or 0 when the level drops it. */
    public static int info(String tag, String message) {
        if (Log.INFO < logLevel) {
            return 0;
        }
        int written = Log.i(tag, message);
        CallbackDispatcher target = listener;
        if (target != null) {
            target.dispatch("info", tag, message, null);
        }
        return written;
    }

    /** Logs an error without a throwable; returns Logcat's result, or 0 when the level drops it. */
    public static int error(String tag, String message) {
        if (Log.ERROR < logLevel) {
            return 0;
        }
        int written = Log.e(tag, message);
        CallbackDispatcher target = listener;
        if (target != null) {
            target.dispatch("error", tag, message, null);
        }
        return written;
    }

    /** Logs a debug record; returns Logcat's result, or 0 when the level drops it. */
    public static int debug(String tag, String message) {
        // Debug is the first level dropped once logLevel rises above DEBUG.
        if (Log.DEBUG < logLevel) {
            return 0;
        }
        int written = Log.d(tag, message);
        CallbackDispatcher target = listener;
        if (target != null) {
            target.dispatch("debug", tag, message, null);
        }
        return written;
    }

    /**
     * Unlike the other methods, this returns nothing and passes the throwable to both Logcat and
     * the listener.
     */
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

    /** Logs an info record under the editor's tag. */
    public static int log(String message) {
        // Both short forms go through info, so they obey the INFO threshold.
        return info(TAG, message);
    }

    /** Logs an info record under the editor's tag. */
    public static int info(String message) {
        return info(TAG, message);
    }

    /**
     * Despite its name, this logs at INFO under the given tag.
     */
    public static int log(String tag, String message) {
        return info(tag, message);
    }
}
