package app.select;

import kotlin.jvm.functions.Function3;

/**
 * A shared no-op function. invoke ignores all three arguments and returns null.
 */
public final class NullRegistrationFunction implements Function3 {
    public static final NullRegistrationFunction INSTANCE = new NullRegistrationFunction();

    @Override
    public final Object invoke(Object param1, Object param2, Object param3) {
        return null;
    }
}
