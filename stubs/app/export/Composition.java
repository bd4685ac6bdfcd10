// Stand-in for media3's Composition (androidx.media3.transformer): what an export was started
// with, handed back to its listener.
package app.export;

public final class Composition {
    public final ExportRequest request;

    public Composition(ExportRequest request) {
        this.request = request;
    }
}
