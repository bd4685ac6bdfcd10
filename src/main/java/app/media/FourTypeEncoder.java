package app.media;

import app.callbacks.Utils;
import encoding.EncodeContext;
import encoding.Encoder;

public final class FourTypeEncoder implements Encoder {
    public static final FourTypeEncoder INSTANCE = new FourTypeEncoder();

    static {
        Utils.unmodifiableCopy(Utils.singletonMap(DataType.class, new FieldTag(1, CallDataParser.DEFAULT)));
        Utils.unmodifiableCopy(Utils.singletonMap(DataType.class, new FieldTag(2, CallDataParser.DEFAULT)));
        Utils.unmodifiableCopy(Utils.singletonMap(DataType.class, new FieldTag(3, CallDataParser.DEFAULT)));
        Utils.unmodifiableCopy(Utils.singletonMap(DataType.class, new FieldTag(4, CallDataParser.DEFAULT)));
    }

    /**
     * Never returns: a null value throws NullPointerException unless the ctx cast fails first with
     * ClassCastException; any non-null value throws ClassCastException.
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
