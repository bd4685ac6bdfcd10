// Stand-in for Play services' MessengerIpcClient failure (zzt, com.google.android.gms.cloudmessaging,
// renamed package ipc): why a request failed.
package ipc;

public class RequestException extends Exception {
    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
