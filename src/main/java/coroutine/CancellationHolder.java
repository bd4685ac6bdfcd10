package coroutine;

import java.util.concurrent.CancellationException;

/**
 * Holds the CancellationException with which a {@link ResultCoroutine} was cancelled, so it can be
 * passed on as a completion value.
 */
public final class CancellationHolder {

    /**
     * Wrapped so a cancellation can be handed on as an ordinary completion value.
     */
    public final CancellationException cancellationException;

    public CancellationHolder(CancellationException CancellationException) {
        this.cancellationException = CancellationException;
    }
}
