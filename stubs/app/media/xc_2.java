// Stand-in under the shrunken name app.media.xc_2 for CameraX's Threads: b tells whether this is
// the main thread.
package app.media;

import android.os.Looper;

public final class xc_2 {
    private xc_2() {
    }

    public static boolean b() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
