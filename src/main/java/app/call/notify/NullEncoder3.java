package app.call.notify;

import app.call.notify.a_2;
import app.call.notify.c_2;
import app.call.notify.d_2;

public final class NullEncoder3 implements o9.d_2 {
    public static final NullEncoder3 INSTANCE = new NullEncoder3();

    static {
        // Runs once at class load, after INSTANCE exists. It builds only entry 1, with
        // c_2.DEFAULT.
        Class<d_2> tagType1 = d_2.class;
        c_2 encoding1 = c_2.DEFAULT;
        o.h.D(o.h.u(tagType1, new a_2(1, encoding1)));
    }

    @Override // o9.d_2
    public final void encode(Object value, Object context) {
        // Never encodes: null input throws a NullPointerException, anything else a ClassCastException.
        if (value == null) {
            // A non-o9.e context throws ClassCastException here first.
            o9.e encoderContext = (o9.e) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
