// Stand-in for media3's Util.msToUs (androidx.media3.common.util), under the app name its callers
// use: milliseconds to microseconds, passing the unset and end-of-source markers through.
package app.util;

public final class TimeUtil {
    private TimeUtil() {
    }

    public static long msToUs(long timeMs) {
        return timeMs == Long.MIN_VALUE || timeMs == Long.MIN_VALUE + 1 ? timeMs : timeMs * 1000;
    }
}
