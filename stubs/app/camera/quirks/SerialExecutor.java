// Stand-in for a camera-pipe serial executor (library internal under app.camera.quirks): the
// executor service it runs on, shut down under lock.
package app.camera.quirks;

import java.util.concurrent.ExecutorService;

public class SerialExecutor {
    public final Object lock = new Object();
    public final ExecutorService delegate;

    public SerialExecutor(ExecutorService delegate) {
        this.delegate = delegate;
    }
}
