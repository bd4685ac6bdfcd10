// Stand-in for a request listener of Play services' connection internals (renamed package
// connection): told when a request fails.
package connection;

public interface ResultListener {
    void onError(Exception e);
}
