// Stand-in for androidx.startup's StartupException (library internal under app.startup): a
// failure while discovering or creating an initializer.
package app.startup;

public final class StartupException extends RuntimeException {
    public StartupException(Throwable cause) {
        super(cause);
    }
}
