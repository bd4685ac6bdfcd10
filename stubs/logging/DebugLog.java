// Stand-in for flutter_image_compress's log helper (renamed package logging): a Logcat line while
// CompressSettings.debug is on.
package logging;

import android.util.Log;

import compress.CompressSettings;

public final class DebugLog {
    private DebugLog() {
    }

    public static void log(String message) {
        if (CompressSettings.debug) {
            Log.i("flutter_image_compress", message);
        }
    }
}
