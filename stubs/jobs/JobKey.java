// Stand-in for kotlinx.coroutines' Job.Key (shrunken package "jobs"): the context key of the job.
package jobs;

import kotlin.coroutines.CoroutineContext;

public final class JobKey implements CoroutineContext.Key<ActiveJob> {
    public static final JobKey INSTANCE = new JobKey();

    private JobKey() {
    }
}
