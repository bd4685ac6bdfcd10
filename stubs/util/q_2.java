// Stand-in under the shrunken name util.q_2 for a CameraX executor helper: l runs the task on the
// given executor.
package util;

import java.util.concurrent.Executor;

public final class q_2 {
    private q_2() {
    }

    public static void l(Executor executor, Runnable task) {
        executor.execute(task);
    }
}
