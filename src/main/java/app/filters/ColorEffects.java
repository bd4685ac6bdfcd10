/*
 * Appends a chroma-key layer effect to the caller's effect list in place; with keying off or no
 * settings the list is left unchanged.
 */
package app.filters;

import java.util.List;

import app.render.ChromaKeySettings;
import app.timeline.LayerEffectFactory;

/** Adds a clip's color effects to its video effects. */
public final class ColorEffects {
    private ColorEffects() {
    }

    /** Adds the chroma key of settings, when there is one and keying is on. */
    public static void addTo(List effects, ChromaKeySettings settings, boolean key) {
        if (key && settings != null) {
            effects.add(new LayerEffectFactory(1, settings));
        }
    }
}
