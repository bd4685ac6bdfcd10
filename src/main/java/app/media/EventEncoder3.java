package app.media;

import app.callbacks.Strings;
import app.callbacks.Utils;
import encoders.Encoder;
import encoders.EncodeContext;

public final class EventEncoder3 implements Encoder {
    public static final EventEncoder3 INSTANCE = new EventEncoder3();

    static {
        // Loading this class registers DataType bindings 1, 2 and 3 with Strings.
        Utils.unmodifiableCopy(
                Utils.singletonMap(DataType.class,
                        new Binding(1, CallDataParser.DEFAULT))
        );
        Utils.unmodifiableCopy(
                Utils.singletonMap(DataType.class,
                        new Binding(2, CallDataParser.DEFAULT))
        );
        Utils.unmodifiableCopy(
                Utils.singletonMap(
                        DataType.class,
                        new Binding(3, CallDataParser.DEFAULT)
                )
        );
    }

    @Override
    public final void encode(Object obj, Object out) {
        // Nothing but null gets past the type check here.
        if (obj == null) {
            // If out is not an EncodeContext, this cast throws ClassCastException before the
            // NullPointerException.
            EncodeContext ctx = (EncodeContext) out;
            throw new NullPointerException();
        }
        // Every non-null obj ends here, so encode never returns normally.
        throw new ClassCastException();
    }
}
