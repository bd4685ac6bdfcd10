// Stand-in for kotlinx.coroutines' CompletableDeferred as the camera internals use it (shrunken
// package "jobs"): complete with a value, or fail.
package jobs;

public interface MessageSink extends SessionHandle {
    boolean complete(Object value);

    boolean fail(Throwable cause);
}
