/*
 * Wraps android.util.Log: isLoggable reorders its arguments into Log's (tag, level) order, and log
 * always writes at DEBUG without a check.
 */
package app.media;

import android.util.Log;

/**
 * Logging helpers: whether a level is logged for a tag, and a debug line.
 */
public final class DebugLog {
    private DebugLog() {
    }

    /** level is an android.util.Log level (3 is DEBUG, 6 is ERROR). */
    public static boolean isLoggable(int level, String tag) {
        return Log.isLoggable(tag, level);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
