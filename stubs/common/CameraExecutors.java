// Stand-in for CameraX's CameraXExecutors (shrunken package "common"): the I/O executor and the
// main-thread executor.
package common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class CameraExecutors {
    private static final Executor IO = Executors.newCachedThreadPool();

    private CameraExecutors() {
    }

    public static Executor ioExecutor() {
        return IO;
    }

    public static Executor mainThreadExecutor() {
        Handler handler = new Handler(Looper.getMainLooper());
        return handler::post;
    }
}
