package app.call.notify;

import app.callbacks.Utils;

/**
 * Shared through INSTANCE. Its encode never returns normally, whether the input is null or not.
 */
public final class ConnectionEncoder implements o9.d_2 {
    public static final ConnectionEncoder INSTANCE = new ConnectionEncoder();

    // Creates the property for each field tag; the results are not kept.
    static {
        // Runs once at class initialization, after INSTANCE is assigned, because that field comes
        // first in the source. Uses tags 1 to 6, each with CallConnection.DEFAULT.
        Class<CallData> callDataClass = CallData.class;
        CallConnection callConnection = CallConnection.DEFAULT;
        Utils.unmodifiableCopy(Utils.singletonMap(callDataClass, new CallAction(1, callConnection)));

        Class<CallData> callDataClass1 = CallData.class;
        CallConnection callConnection1 = CallConnection.DEFAULT;
        Utils.unmodifiableCopy(Utils.singletonMap(callDataClass1, new CallAction(2, callConnection1)));

        Class<CallData> callDataClass2 = CallData.class;
        CallConnection callConnection2 = CallConnection.DEFAULT;
        Utils.unmodifiableCopy(Utils.singletonMap(callDataClass2, new CallAction(3, callConnection2)));

        Class<CallData> callDataClass3 = CallData.class;
        CallConnection callConnection3 = CallConnection.DEFAULT;
        Utils.unmodifiableCopy(Utils.singletonMap(callDataClass3, new CallAction(4, callConnection3)));

        Class<CallData> callDataClass4 = CallData.class;
        CallConnection callConnection4 = CallConnection.DEFAULT;
        Utils.unmodifiableCopy(Utils.singletonMap(callDataClass4, new CallAction(5, callConnection4)));

        Class<CallData> callDataClass5 = CallData.class;
        CallConnection callConnection5 = CallConnection.DEFAULT;
        Utils.unmodifiableCopy(Utils.singletonMap(callDataClass5, new CallAction(6, callConnection5)));
    }

    @Override
    public final void encode(Object obj, Object encodeCtx) {
        if (obj == null) {
            // A context of another type fails this cast with ClassCastException before the throw
            // below.
            o9.e context = (o9.e) encodeCtx;
            throw null;
        }
        // Any non-null value is rejected
        throw new ClassCastException();
    }
}
