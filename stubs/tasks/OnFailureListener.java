// Stand-in for Play services' OnFailureListener (com.google.android.gms.tasks, shrunken package
// "tasks").
package tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
