package app.call.notify;

import app.callbacks.Utils;

/**
 * Shared through INSTANCE; encode throws on every input.
 */
public final class DeclineEncoder implements o9.d_2 {
    public static final DeclineEncoder INSTANCE = new DeclineEncoder();

    // Creates the property for the field tag; the result is not kept.
    static {
        // This block covers only tag 1, with CallConnection.DEFAULT.
        Class<CallData> callDataClass = CallData.class;
        CallConnection callConnection = CallConnection.DEFAULT;
        Utils.unmodifiableCopy(Utils.singletonMap(callDataClass, new CallAction(1, callConnection)));
    }

    @Override
    public final void encode(Object obj, Object encodeCtx) {
        if (obj == null) {
            o9.e context = (o9.e) encodeCtx;
            throw null;
        }
        // Any non-null value is rejected
        throw new ClassCastException();
    }
}
