package app.media;

import app.callbacks.Utils;
import encoding.EncodeContext;
import encoding.Encoder;

public final class SingleFieldEncoder implements Encoder {
    public static final SingleFieldEncoder INSTANCE = new SingleFieldEncoder();

    static {
        // Builds one descriptor for tag 1 with CallDataParser.DEFAULT; the result is dropped.
        Utils.unmodifiableCopy(Utils.singletonMap(DataType.class, new Binding(1, CallDataParser.DEFAULT)));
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
