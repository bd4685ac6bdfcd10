package app.timeline;

import android.opengl.GLES20;

import java.util.ArrayList;

import app.render.BlendMode;
import queue.QueuePool;

/** The layers the render's blend effects draw over a frame: the pool's entries, each a layer overlay. */
public abstract class ConnectionPool extends QueuePool {
    /** Each layer overlay's texture at timeUs, or null where the overlay is hidden. */
    public static ArrayList resolveLayers(ConnectionPool pool, long timeUs) {
        ArrayList<ResolvedLayer> layers = new ArrayList<>();
        for (Object value : pool.entries) {
            androidx.media3.effect.f_2 overlay = (androidx.media3.effect.f_2) value;
            layers.add(overlay.b(timeUs).alpha() > 0 ? new ResolvedLayer(overlay.c(timeUs)) : null);
        }
        return layers;
    }

    /**
     * Draws the input with each of the pool's layers over it into the bound framebuffer, by the
     * BlendMode of ordinal blendMode; with preserveAlpha the framebuffer keeps its alpha.
     */
    public static void drawBlended(ConnectionPool pool, int blendMode, long timeUs, int inputTexId, int width, int height, boolean preserveAlpha) throws h2.n0_2 {
        BlendMode mode = BlendMode.values()[blendMode];
        GLES20.glColorMask(true, true, true, !preserveAlpha);
        try {
            for (Object value : pool.entries) {
                BlendModeEffect effect = new BlendModeEffect((androidx.media3.effect.f_2) value, mode);
                effect.j(width, height);
                effect.k(inputTexId, timeUs);
                effect.release();
            }
        } finally {
            GLES20.glColorMask(true, true, true, true);
        }
    }

    /** Releases the layer overlays' textures. */
    public static void releaseResources(ConnectionPool pool) {
        for (Object value : pool.entries) {
            ((androidx.media3.effect.f_2) value).f();
        }
    }
}
