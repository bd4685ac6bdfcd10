// Stand-in for kotlinx.coroutines' CoroutineScope (shrunken package "jobs"): context() is its
// coroutine context.
package jobs;

import kotlin.coroutines.CoroutineContext;

public interface Scope {
    CoroutineContext context();
}
