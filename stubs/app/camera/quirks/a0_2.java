// Stand-in under the shrunken name a0_2 for CameraX's CameraX (library internal under
// app.camera.quirks): its lock, scheduler handler, init state, shutdown future and the executor
// holder n (n.n the camera executor). a shuts down the scheduler thread.
package app.camera.quirks;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

import listenable.ListenableFuture;

public class a0_2 {
    public final Object b = new Object();
    public final Handler e;
    public final HandlerThread r;
    public final Executors n;
    public z_2 p = z_2.UNINITIALIZED;
    public ListenableFuture q;

    public a0_2(Handler scheduler, HandlerThread schedulerThread, Executor cameraExecutor) {
        this.e = scheduler;
        this.r = schedulerThread;
        this.n = new Executors(cameraExecutor);
    }

    public static void a(HandlerThread schedulerThread) {
        if (schedulerThread != null) {
            schedulerThread.quitSafely();
        }
    }

    public static final class Executors {
        public final Executor n;

        public Executors(Executor n) {
            this.n = n;
        }
    }
}
