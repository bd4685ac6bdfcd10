// Stand-in for media3's Composition (androidx.media3.transformer): what an export was started
// with, handed back to its listener: one item, or a sequence of items played one after another.
package app.export;

import java.util.Collections;
import java.util.List;

public final class Composition {
    public final ExportRequest request;
    public final List<ExportRequest> items;

    public Composition(ExportRequest request) {
        this.request = request;
        this.items = Collections.singletonList(request);
    }

    public Composition(List<ExportRequest> items) {
        this.request = items.isEmpty() ? null : items.get(0);
        this.items = items;
    }
}
