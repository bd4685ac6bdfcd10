// Stand-in for a pool of queued items (library internal under app.timeline): the pending and the
// finished items, the entries, and how an item is dispatched. The render's blend effects keep
// their layer overlays (BitmapOverlay) as the entries; drawBlended composites them source-over.
package app.timeline;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import queue.QueueItem;

public abstract class ConnectionPool {
    public final Set<QueueItem> pending = new LinkedHashSet<>();
    public final Set<QueueItem> finished = new LinkedHashSet<>();
    public final ArrayList<Object> entries = new ArrayList<>();

    public abstract void dispatch(QueueItem item);

    /** Each layer overlay's texture at timeUs, or null where the overlay is hidden. */
    public static ArrayList resolveLayers(ConnectionPool pool, long timeUs) {
        ArrayList<ResolvedLayer> layers = new ArrayList<>();
        for (Object value : pool.entries) {
            androidx.media3.effect.f_2 overlay = (androidx.media3.effect.f_2) value;
            layers.add(overlay.b(timeUs).alpha() > 0 ? new ResolvedLayer(overlay.c(timeUs)) : null);
        }
        return layers;
    }

    /** Draws the input with the pool's layers over it into the bound framebuffer. */
    public static void drawBlended(ConnectionPool pool, int blendMode, long timeUs, int inputTexId, int width, int height, boolean preserveAlpha) throws h2.n0_2 {
        BlendLayerEffect effect = new BlendLayerEffect(pool);
        effect.j(width, height);
        effect.k(inputTexId, timeUs);
        effect.release();
    }

    /** Releases the layer overlays' textures. */
    public static void releaseResources(ConnectionPool pool) {
        for (Object value : pool.entries) {
            ((androidx.media3.effect.f_2) value).f();
        }
    }
}
