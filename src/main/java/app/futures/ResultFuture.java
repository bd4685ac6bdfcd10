/*
 * Exposes CompletableFuture completion under setter names; only the first setValue or setFailure
 * takes effect and returns true, and later calls return false.
 */
package app.futures;

import java.util.concurrent.CompletableFuture;

/** A future set from outside (Guava's SettableFuture role): a value, a failure, or cancelled. */
public final class ResultFuture extends CompletableFuture<Object> {
    public boolean setValue(Object value) {
        return complete(value);
    }

    public boolean setFailure(Throwable failure) {
        return completeExceptionally(failure);
    }
}
