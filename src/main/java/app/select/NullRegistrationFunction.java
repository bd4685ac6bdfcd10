package app.select;

import functions.AudioSink;

/**
 * A shared no-op function. apply ignores all three arguments and returns null.
 */
public final class NullRegistrationFunction implements AudioSink {
    public static final NullRegistrationFunction INSTANCE = new NullRegistrationFunction();

    @Override
    public final Object apply(Object param1, Object param2, Object param3) {
        return null;
    }
}
