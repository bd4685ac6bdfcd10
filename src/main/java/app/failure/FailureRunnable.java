/*
 * Runs a failed job's cleanup and then hands the stored error to onError, in that order, so the
 * error is reported only after cleanup returns; if cleanup throws, onError is not called. run
 * ignores kind.
 */
package app.failure;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** Cleans up after a failed job, then reports its error. */
public final class FailureRunnable implements Runnable {
    public final Function0 cleanup;
    public final Function1 onError;
    public final Throwable error;
    /** Which job failed: 3 a render's preparation. */
    public final int kind;

    public FailureRunnable(Function0 cleanup, Function1 onError, Throwable error, int kind) {
        this.cleanup = cleanup;
        this.onError = onError;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        cleanup.invoke();
        onError.invoke(error);
    }
}
