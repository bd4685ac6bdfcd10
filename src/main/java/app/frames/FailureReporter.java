/*
 * Forwards only the first error a stream reports, dropping later or concurrent ones; failed is
 * public, so other code can check whether the stream failed.
 */
package app.frames;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Hands a frame stream's first failure to onError; failed marks the stream as failed. */
public final class FailureReporter implements Function1 {
    public final AtomicBoolean failed;
    public final Function1 onError;

    public FailureReporter(AtomicBoolean failed, Function1 onError) {
        this.failed = failed;
        this.onError = onError;
    }

    @Override
    public Object invoke(Object error) {
        // compareAndSet lets exactly one caller win even when several threads fail at once, so
        // onError fires once.
        if (failed.compareAndSet(false, true)) {
            onError.invoke(error);
        }
        return Unit.INSTANCE;
    }
}
