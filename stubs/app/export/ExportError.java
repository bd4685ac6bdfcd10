// Stand-in for media3's ExportException (androidx.media3.transformer): why an export failed, with
// its error code (2000 a read or write failure, 1000 anything else).
package app.export;

public class ExportError extends Exception {
    public final int errorCode;

    public ExportError(String message, Throwable cause) {
        this(message, cause, cause instanceof java.io.IOException ? 2000 : 1000);
    }

    public ExportError(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public String errorCodeName() {
        return errorCode == 2000 ? "ERROR_CODE_IO_UNSPECIFIED" : errorCode == 1000 ? "ERROR_CODE_UNSPECIFIED" : "invalid error code";
    }
}
