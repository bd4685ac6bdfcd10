package app.call.notify;

import app.callbacks.Utils;

/**
 * Shared through INSTANCE; encode throws on every input.
 */
public final class IncomingEncoder implements o9.d_2 {
    public static final IncomingEncoder INSTANCE = new IncomingEncoder();

    // Creates the property for each field tag; the results are not kept.
    static {
        // Runs once at class initialization. Uses tags 1 to 3, each with CallConnection.DEFAULT.
        Class<CallData> callDataClass = CallData.class;
        CallConnection callConnection = CallConnection.DEFAULT;
        Utils.unmodifiableCopy(Utils.singletonMap(callDataClass, new CallAction(1, callConnection)));

        Class<CallData> callDataClass1 = CallData.class;
        CallConnection callConnection1 = CallConnection.DEFAULT;
        Utils.unmodifiableCopy(Utils.singletonMap(callDataClass1, new CallAction(2, callConnection1)));

        Class<CallData> callDataClass2 = CallData.class;
        CallConnection callConnection2 = CallConnection.DEFAULT;
        Utils.unmodifiableCopy(Utils.singletonMap(callDataClass2, new CallAction(3, callConnection2)));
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
