// Stand-in for Play services' ConnectionResult (com.google.android.gms.common, renamed package
// connection): a connection attempt's status code, 0 for success.
package connection;

public class ConnectionResult {
    public final int statusCode;
    public final Object resolution;
    public final String message;

    public ConnectionResult(int statusCode, Object resolution, String message) {
        this.statusCode = statusCode;
        this.resolution = resolution;
        this.message = message;
    }
}
