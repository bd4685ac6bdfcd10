// Stand-in under the shrunken name app.media.t0_2 for CameraX's Logger: g logs a warning.
package app.media;

import android.util.Log;

public final class t0_2 {
    private t0_2() {
    }

    public static void g(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }
}
