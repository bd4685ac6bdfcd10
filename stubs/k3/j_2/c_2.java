// Stand-in for media3's LoadErrorHandlingPolicy.LoadErrorInfo under its shrunken name k3.j_2.c_2:
// a failed load's error and how many times it was tried.
package k3.j_2;

import java.io.IOException;

public final class c_2 {
    public final IOException exception;
    public final int errorCount;

    public c_2(IOException exception, int errorCount) {
        this.exception = exception;
        this.errorCount = errorCount;
    }
}
