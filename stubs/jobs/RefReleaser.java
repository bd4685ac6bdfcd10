// Stand-in for kotlinx.coroutines' handle disposal (shrunken package "jobs"): disposes a handle, if
// there is one.
package jobs;

import kotlinx.coroutines.DisposableHandle;

public final class RefReleaser {
    public static void release(DisposableHandle handle) {
        if (handle != null) {
            handle.dispose();
        }
    }
}
