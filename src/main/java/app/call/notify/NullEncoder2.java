package app.call.notify;

import app.call.notify.a_2;
import app.call.notify.c_2;
import app.call.notify.d_2;

public final class NullEncoder2 implements o9.d_2 {
    public static final NullEncoder2 INSTANCE = new NullEncoder2();

    static {
        // Runs once at class load, after INSTANCE is built, because static initializers run in
        // textual order. It builds six entries numbered 1 to 6 with no gaps, each with
        // c_2.DEFAULT.
        Class<d_2> tagType1 = d_2.class;
        c_2 encoding1 = c_2.DEFAULT;
        o.h.D(o.h.u(tagType1, new a_2(1, encoding1)));
        Class<d_2> tagType2 = d_2.class;
        c_2 encoding2 = c_2.DEFAULT;
        o.h.D(o.h.u(tagType2, new a_2(2, encoding2)));
        Class<d_2> tagType3 = d_2.class;
        c_2 encoding3 = c_2.DEFAULT;
        o.h.D(o.h.u(tagType3, new a_2(3, encoding3)));
        Class<d_2> tagType4 = d_2.class;
        c_2 encoding4 = c_2.DEFAULT;
        o.h.D(o.h.u(tagType4, new a_2(4, encoding4)));
        Class<d_2> tagType5 = d_2.class;
        c_2 encoding5 = c_2.DEFAULT;
        o.h.D(o.h.u(tagType5, new a_2(5, encoding5)));
        Class<d_2> tagType6 = d_2.class;
        c_2 encoding6 = c_2.DEFAULT;
        o.h.D(o.h.u(tagType6, new a_2(6, encoding6)));
    }

    @Override // o9.d_2
    public final void encode(Object value, Object context) {
        // Never encodes: null input throws a NullPointerException, anything else a ClassCastException.
        if (value == null) {
            // A context that is not an o9.e throws ClassCastException here, before the null throw
            // below.
            o9.e encoderContext = (o9.e) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
