// Stand-in for kotlinx.coroutines' Job (shrunken package "jobs"): onCompletion is
// invokeOnCompletion.
package jobs;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

public interface ActiveJob extends CoroutineContext.Element {
    Object onCompletion(Function1 handler);
}
