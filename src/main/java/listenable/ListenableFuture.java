package listenable;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * A Future that runs listeners once it completes (Guava's ListenableFuture).
 */
public interface ListenableFuture extends Future {

    /** Runs listener on executor when this future completes, at once if it already has. */
    void addListener(Runnable listener, Executor executor);
}
