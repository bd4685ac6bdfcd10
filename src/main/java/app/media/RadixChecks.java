package app.media;

import app.callbacks.Utils;
import ranges.IntRange2;

public abstract class RadixChecks {
    /**
     * Accepts 2 through 36 inclusive; any other radix throws IllegalArgumentException naming it.
     */
    public static void checkRadix(int radix) {
        if (2 <= radix && radix < 37) {
            return;
        }
        StringBuilder message = Utils.newBuilderInt(radix, "radix ", " was not in valid range ");
        message.append(new IntRange2(2, 36, 1));
        throw new IllegalArgumentException(message.toString());
    }
}
