package app.media;

import app.callbacks.Utils;
import encoding.EncodeContext;
import encoding.Encoder;

public final class QuadFieldEncoder implements Encoder {
    public static final QuadFieldEncoder INSTANCE = new QuadFieldEncoder();

    static {
        // Builds descriptors for tags 1 to 4, all with CallDataParser.DEFAULT; the returned values
        // are dropped, so only side effects of these calls count.
        Utils.unmodifiableCopy(Utils.singletonMap(DataType.class, new Binding(1, CallDataParser.DEFAULT)));
        Utils.unmodifiableCopy(Utils.singletonMap(DataType.class, new Binding(2, CallDataParser.DEFAULT)));
        Utils.unmodifiableCopy(Utils.singletonMap(DataType.class, new Binding(3, CallDataParser.DEFAULT)));
        Utils.unmodifiableCopy(Utils.singletonMap(DataType.class, new Binding(4, CallDataParser.DEFAULT)));
    }

    // Every call fails: null throws NullPointerException, anything else ClassCastException.
    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            // The cast runs first, so a non-EncodeContext context throws ClassCastException.
            EncodeContext enc = (EncodeContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
