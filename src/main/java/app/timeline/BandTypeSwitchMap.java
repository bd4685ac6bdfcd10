package app.timeline;

import app.render.BandType;

/**
 * Maps {@link BandType} ordinals to switch case indices.
 */
public abstract class BandTypeSwitchMap {
    /**
     * Indexed by BandType ordinal. The values 1 to 3 are case indices, and 0 means a
     * constant with no case.
     */
    public static final int[] $SwitchMap$app$render$BandType;

    static {
        int[] is = new int[BandType.values().length];
        // NoSuchFieldError is swallowed, so a missing constant leaves its slot at 0 instead of
        // failing class initialization.
        try {
            is[BandType.LOW_SHELF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[BandType.PEAK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[BandType.HIGH_SHELF.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$render$BandType = is;
    }
}
