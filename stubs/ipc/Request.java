// Stand-in for Play services' MessengerIpcClient request (zzs, com.google.android.gms.cloudmessaging,
// renamed package ipc): its id, and how it fails.
package ipc;

public abstract class Request {
    public final int id;

    public Request(int id) {
        this.id = id;
    }

    public abstract void fail(RequestException e);
}
