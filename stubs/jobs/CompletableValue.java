// Stand-in for kotlinx.coroutines' CompletableDeferred (shrunken package "jobs"): hands on to the
// served kotlinx CompletableDeferred; finish completes it, isDone tells whether it is.
package jobs;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;

public final class CompletableValue implements JobBase {
    public final CompletableDeferred<Object> deferred = CompletableDeferredKt.CompletableDeferred(null);

    public boolean finish(Object value) {
        return deferred.complete(value);
    }

    @Override
    public boolean isDone() {
        return deferred.isCompleted();
    }
}
