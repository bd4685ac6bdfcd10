/*
 * Callback pair: one call carries the results, the other the failure.
 */
package app.listeners;

import java.util.List;

/** Gets a request's results, or the error that ended it. */
public interface ResultListener {
    void onResult(List<?> results);

    void onError(Throwable error);
}
