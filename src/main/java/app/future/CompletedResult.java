/*
 * Implements a ListenableFuture that is finished on construction: kind 0 holds a value, and kind 1
 * holds a cause that get rethrows wrapped in ExecutionException.
 */
package app.future;

import listenable.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * A future that is already done with its value (CameraX's ImmediateFuture). Listeners run at once
 * on their executor, and it cannot be cancelled. Every null result shares NULL_RESULT.
 */
public final class CompletedResult implements ListenableFuture {
    public static final CompletedResult NULL_RESULT = new CompletedResult(0, null);

    public final int kind;
    public final Object value;

    public CompletedResult(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        // Nothing is pending, so the listener goes to the executor at once; with a direct executor
        // it runs inside this call.
        executor.execute(listener);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // A finished future cannot be cancelled, so this is always false and nothing changes.
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    /** Kind 1 is a failed future: value is its cause. */
    @Override
    public Object get() throws InterruptedException, ExecutionException {
        if (kind == 1) {
            throw new ExecutionException((Throwable) value);
        }
        return value;
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException {
        // The timeout is ignored because get never blocks.
        return get();
    }

    @Override
    public String toString() {
        return super.toString() + "[status=SUCCESS, result=[" + value + "]]";
    }
}
