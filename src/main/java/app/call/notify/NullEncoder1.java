package app.call.notify;

import app.call.notify.a_2;
import app.call.notify.c_2;
import app.call.notify.d_2;

public final class NullEncoder1 implements o9.d_2 {
    public static final NullEncoder1 INSTANCE = new NullEncoder1();

    static {
        // Runs once at class load, after INSTANCE exists. It builds entries 1 and 2, both with
        // c_2.DEFAULT.
        Class<d_2> tagType1 = d_2.class;
        c_2 encoding1 = c_2.DEFAULT;
        o.h.D(o.h.u(tagType1, new a_2(1, encoding1)));
        Class<d_2> tagType2 = d_2.class;
        c_2 encoding2 = c_2.DEFAULT;
        o.h.D(o.h.u(tagType2, new a_2(2, encoding2)));
    }

    @Override // o9.d_2
    public final void encode(Object value, Object context) {
        // Never encodes: null input throws a NullPointerException, anything else a ClassCastException.
        if (value == null) {
            // A non-o9.e context fails this cast first, so ClassCastException replaces the null
            // throw.
            o9.e encoderContext = (o9.e) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
