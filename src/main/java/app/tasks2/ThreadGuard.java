package app.tasks2;

/**
 * Marks the threads that are running a guarded task: running holds true on such a thread while
 * the task runs.
 */
public final class ThreadGuard {
    public final ThreadLocal<Boolean> running = new ThreadLocal<>();
}
