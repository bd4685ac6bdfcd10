package app.call.notify;

import app.callbacks.Utils;

/**
 * Shared through INSTANCE; encode throws on every input.
 */
public final class MissedEventEncoder implements o9.d_2 {
    public static final MissedEventEncoder INSTANCE = new MissedEventEncoder();

    // Creates the property for each field tag; the results are not kept.
    static {
        // Runs once at class initialization. Uses only tags 1 and 2, both with
        // CallConnection.DEFAULT.
        Class<CallData> callDataClass = CallData.class;
        CallConnection callConnection = CallConnection.DEFAULT;
        Utils.unmodifiableCopy(Utils.singletonMap(callDataClass, new CallAction(1, callConnection)));

        Class<CallData> callDataClass1 = CallData.class;
        CallConnection callConnection1 = CallConnection.DEFAULT;
        Utils.unmodifiableCopy(Utils.singletonMap(callDataClass1, new CallAction(2, callConnection1)));
    }

    @Override
    public final void encode(Object obj, Object encodeCtx) {
        if (obj == null) {
            // A context of another type fails this cast first.
            o9.e context = (o9.e) encodeCtx;
            throw null;
        }
        // Any non-null value is rejected
        throw new ClassCastException();
    }
}
