package app.split;

import kotlin.jvm.functions.Function1;

import runtime.UnitValue;

import video.editor.ProgressNotifierFour;

/**
 * Turns one pass's 0..1 progress into the overall 0..1 range. 0.4 becomes 0.7 in mode 0 and 0.2
 * otherwise.
 */
public final class ProgressScaler implements Function1 {
    public final int mode;
    public final ProgressNotifierFour notifier;

    public ProgressScaler(ProgressNotifierFour notifier, int mode) {
        this.mode = mode;
        this.notifier = notifier;
    }

    @Override
    public final Object invoke(Object p1) {
        int mode = this.mode;
        // A null argument throws when unboxed below.
        Double progress = (Double) p1;
        // Mode 0 maps progress onto the second half of the range, any other mode onto the first half
        switch (mode) {
            case 0:
                this.notifier.invoke(0.5* progress + 0.5);
                break;
            default:
                this.notifier.invoke(0.5 * progress);
                break;
        }
        return UnitValue.INSTANCE;
    }
}
