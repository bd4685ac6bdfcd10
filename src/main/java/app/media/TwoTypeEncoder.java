package app.media;

import app.callbacks.Utils;
import encoding.EncodeContext;
import encoding.Encoder;

public final class TwoTypeEncoder implements Encoder {
    public static final TwoTypeEncoder INSTANCE = new TwoTypeEncoder();

    static {
        Utils.unmodifiableCopy(Utils.singletonMap(DataType.class, new FieldTag(1, CallDataParser.DEFAULT)));
        Utils.unmodifiableCopy(Utils.singletonMap(DataType.class, new FieldTag(2, CallDataParser.DEFAULT)));
    }

    /**
     * Never returns: null throws NullPointerException unless the ctx cast fails first; any
     * non-null value throws ClassCastException.
     */
    @Override
    public final void encode(Object value, Object ctx) {
        if (value == null) {
            EncodeContext context = (EncodeContext) ctx;
            throw null;
        }
        throw new ClassCastException();
    }
}
