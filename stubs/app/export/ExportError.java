// Stand-in for media3's ExportException (androidx.media3.transformer): why an export failed.
package app.export;

public final class ExportError extends Exception {
    public ExportError(String message, Throwable cause) {
        super(message, cause);
    }
}
