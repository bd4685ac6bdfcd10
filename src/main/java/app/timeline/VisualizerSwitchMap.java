/*
 * Maps each `VisualizerStyle` ordinal to a 1-based case number. The `NoSuchFieldError` catches let
 * the table load even when a listed constant is absent at run time.
 */
package app.timeline;

import app.render.VisualizerStyle;

public abstract class VisualizerSwitchMap {
    public static final int[] $SwitchMap$visualizer$VisualizerStyle;

    static {
        // Any ordinal not assigned below keeps 0.
        int[] is = new int[VisualizerStyle.values().length];
        try {
            is[VisualizerStyle.BARS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[VisualizerStyle.MIRRORED_BARS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[VisualizerStyle.CIRCLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[VisualizerStyle.WAVE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$visualizer$VisualizerStyle = is;
    }
}
