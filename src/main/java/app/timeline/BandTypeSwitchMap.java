package app.timeline;

import app.render.EqualizerBandType;

/**
 * Maps {@link EqualizerBandType} ordinals to switch case indices.
 */
public abstract class BandTypeSwitchMap {
    /**
     * Indexed by EqualizerBandType ordinal. The values 1 to 3 are case indices, and 0 means a
     * constant with no case.
     */
    public static final int[] $SwitchMap$app$render$EqualizerBandType;

    static {
        int[] is = new int[EqualizerBandType.values().length];
        // NoSuchFieldError is swallowed, so a missing constant leaves its slot at 0 instead of
        // failing class initialization.
        try {
            is[EqualizerBandType.LOW_SHELF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[EqualizerBandType.PEAK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[EqualizerBandType.HIGH_SHELF.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$render$EqualizerBandType = is;
    }
}
