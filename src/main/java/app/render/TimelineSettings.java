package app.render;

import java.util.List;

/** A layered timeline: its layers (LayerConfig, bottom first), the canvas size and its length. */
public final class TimelineSettings {
    public final List<LayerConfig> layers;
    public final int width;
    public final int height;
    public final long durationMs;

    public TimelineSettings(List<LayerConfig> layers, int width, int height, long durationMs) {
        this.layers = layers;
        this.width = width;
        this.height = height;
        this.durationMs = durationMs;
    }

    @Override
    public String toString() {
        return "TimelineSettings(layers=" + layers + ", width=" + width + ", height=" + height + ", durationMs=" + durationMs + ")";
    }
}
