// Stand-in for kotlinx.coroutines' Job state check (shrunken package "jobs"): whether it is done.
package jobs;

public interface JobBase {
    boolean isDone();
}
