// Stand-in for media3's ExportException under its shrunken name a5.j0_2: the app.export.ExportError
// stand-in.
package a5;

public final class j0_2 extends app.export.ExportError {
    public j0_2(app.export.ExportError error) {
        super(error.getMessage(), error.getCause(), error.errorCode);
    }
}
