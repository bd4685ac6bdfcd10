// Stand-in for Play services' OnSuccessListener (com.google.android.gms.tasks, shrunken package
// "tasks").
package tasks;

public interface SuccessListener<TResult> {
    void onSuccess(TResult result);
}
