// Stand-in for a pending request of Play services' connection internals (renamed package
// connection): the client that runs it and the listener told of its outcome.
package connection;

public class PendingRequest {
    public final Client client;
    public final ResultListener listener;

    public PendingRequest(Client client, ResultListener listener) {
        this.client = client;
        this.listener = listener;
    }

    /** Finishes a request for its listener. */
    public interface Client {
        void finish(ResultListener listener, boolean success);
    }
}
