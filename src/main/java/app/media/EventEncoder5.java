package app.media;

import app.callbacks.Strings;
import app.callbacks.Utils;
import encoders.Encoder;
import encoders.EncodeContext;

public final class EventEncoder5 implements Encoder {
    public static final EventEncoder5 INSTANCE = new EventEncoder5();

    static {
        // Loading this class registers DataType bindings 1 and 2 with Strings.
        Utils.unmodifiableCopy(
                Utils.singletonMap(DataType.class,
                        new Binding(1, CallDataParser.DEFAULT))
        );
        Utils.unmodifiableCopy(
                Utils.singletonMap(DataType.class,
                        new Binding(2, CallDataParser.DEFAULT))
        );
    }

    @Override
    public final void encode(Object obj, Object out) {
        // Nothing but null gets past the type check here.
        if (obj == null) {
            // A non-EncodeContext out makes this cast throw ClassCastException first.
            EncodeContext ctx = (EncodeContext) out;
            throw new NullPointerException();
        }
        // Every non-null obj ends here, so encode never returns normally.
        throw new ClassCastException();
    }
}
