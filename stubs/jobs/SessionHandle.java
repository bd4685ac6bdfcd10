// Stand-in for kotlinx.coroutines' Job as the camera internals use it (shrunken package "jobs"):
// cancel, and onCompletion (invokeOnCompletion).
package jobs;

import java.util.concurrent.CancellationException;

import kotlin.jvm.functions.Function1;

public interface SessionHandle {
    void cancel(CancellationException cause);

    Object onCompletion(Function1 handler);
}
