// Stand-in for kotlinx.coroutines' Deferred as the camera internals use it (shrunken package
// "jobs"): a job with a result; completedValue is getCompleted.
package jobs;

public interface DeferredValue extends SessionHandle {
    Object completedValue();
}
