// Stand-in for Play services' OnCompleteListener (com.google.android.gms.tasks, shrunken package
// "tasks").
package tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
