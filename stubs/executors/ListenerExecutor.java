// Stand-in for CameraX's DirectExecutor (androidx.camera.core.impl.utils.executor, renamed package
// executors): runs each task at once on the calling thread.
package executors;

import java.util.concurrent.Executor;

public final class ListenerExecutor implements Executor {
    public static final ListenerExecutor INSTANCE = new ListenerExecutor();

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
