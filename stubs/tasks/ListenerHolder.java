// Stand-in for Play services' listener completion records (zzi/zzm, com.google.android.gms.tasks,
// shrunken package "tasks"): a task listener and the lock it is called under.
package tasks;

public class ListenerHolder {
    public final Object lock = new Object();
    public final Object listener;

    public ListenerHolder(Object listener) {
        this.listener = listener;
    }
}
