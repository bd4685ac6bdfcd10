// Stand-in for kotlinx.coroutines' handle disposal (shrunken package "jobs"): disposes a handle, if
// there is one; and CameraX's immediate future, handed on to Guava.
package jobs;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import kotlinx.coroutines.DisposableHandle;

public final class RefReleaser {
    public static void release(DisposableHandle handle) {
        if (handle != null) {
            handle.dispose();
        }
    }

    public static ListenableFuture<Object> immediateFuture(Object value) {
        return Futures.immediateFuture(value);
    }
}
