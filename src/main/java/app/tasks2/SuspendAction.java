package app.tasks2;

import kotlin.coroutines.Continuation;

/**
 * A suspending action with a result.
 */
public interface SuspendAction {
    Object invoke(Continuation<Object> continuation);
}
