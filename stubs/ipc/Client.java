// Stand-in for Play services' MessengerIpcClient connection (zzn, com.google.android.gms
// .cloudmessaging, renamed package ipc): the requests waiting for a reply, by id. No Play services
// here.
package ipc;

import android.util.SparseArray;

public abstract class Client {
    public final SparseArray pending = new SparseArray();

    /** Called after a request left pending. */
    public abstract void checkPending();
}
