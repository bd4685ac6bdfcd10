// Stand-in for Play services' Continuation (com.google.android.gms.tasks, shrunken package
// "tasks"): maps a finished task to a result.
package tasks;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
