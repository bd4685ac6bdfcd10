// Stand-in for Play services' RuntimeExecutionException (com.google.android.gms.tasks, shrunken
// package "tasks"): a task's failure rethrown unchecked, with the failure as its cause.
package tasks;

public class TaskException extends RuntimeException {
    public TaskException(Throwable cause) {
        super(cause);
    }
}
