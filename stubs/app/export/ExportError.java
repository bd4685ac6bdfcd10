// Stand-in for media3's ExportException (androidx.media3.transformer): why an export failed, with
// its error code (2000 a read or write failure, 4001 and 4003 an encoder's, 1000 anything else).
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
        switch (errorCode) {
            case 1000: return "ERROR_CODE_UNSPECIFIED";
            case 2000: return "ERROR_CODE_IO_UNSPECIFIED";
            case 4001: return "ERROR_CODE_ENCODER_INIT_FAILED";
            case 4003: return "ERROR_CODE_ENCODING_FORMAT_UNSUPPORTED";
            default: return "invalid error code";
        }
    }
}
