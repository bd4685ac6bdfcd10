package notifications;

import android.content.pm.PackageInfo;

/**
 * Holds only static helpers for API 28 and later.
 */
public abstract class FrameShift {
    public static long longVersionCode(PackageInfo packageInfo) {
        return packageInfo.getLongVersionCode();
    }
}
