package app.call.notify;

import app.callbacks.Utils;

/**
 * Shared through INSTANCE. Its encode never returns normally, whether the input is null or not.
 */
public final class ChannelStateEncoder implements o9.d_2 {
    public static final ChannelStateEncoder INSTANCE = new ChannelStateEncoder();

    // Creates the property for each field tag; the results are not kept.
    static {
        // Runs once at class initialization, after INSTANCE is assigned. Uses tags 1 to 5, each
        // with CallConnection.DEFAULT.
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
    }

    @Override
    public final void encode(Object obj, Object encodeCtx) {
        if (obj == null) {
            // A context of another type fails this cast with ClassCastException first.
            o9.e context = (o9.e) encodeCtx;
            throw null;
        }
        // Any non-null value is rejected
        throw new ClassCastException();
    }
}
