package coroutine;

import java.util.concurrent.CancellationException;

import jobs.AbstractCoroutine;

import context.CoroutineContext;

public final class ResultCoroutine extends AbstractCoroutine {

    public final LaunchRequest state = new LaunchRequest(this);

    public ResultCoroutine(CoroutineContext parentContext) {
        super(parentContext, true);
    }

    @Override
    public void onCompletionInternal(Object value) {
        this.state.sink.complete(value);
    }

    /**
     * A cancellation completes the sink normally with a holder. Any other failure completes it
     * exceptionally, and handled is set only when that call returns true.
     */
    @Override
    public void onCancellation(boolean cancellationRequested, Throwable throwable) {
        if (throwable instanceof CancellationException) {
            state.sink.complete(new CancellationHolder((CancellationException) throwable));
        } else if (state.sink.completeExceptionally(throwable)) {
            this.state.handled = true;
        }
    }
}
