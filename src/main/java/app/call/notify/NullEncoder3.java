package app.call.notify;

import app.callbacks.Utils;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class NullEncoder3 implements ObjectEncoder {
    public static final NullEncoder3 INSTANCE = new NullEncoder3();

    static {
        // Runs once at class load, after INSTANCE exists. It builds only entry 1, with
        // IntEncoding.DEFAULT.
        Class<Protobuf> tagType1 = Protobuf.class;
        IntEncoding encoding1 = IntEncoding.DEFAULT;
        Utils.unmodifiableCopy(Utils.singletonMap(tagType1, new AtProtobuf().tag(1).intEncoding(encoding1).build()));
    }

    @Override // ObjectEncoder
    public final void encode(Object value, Object context) {
        // Never encodes: null input throws a NullPointerException, anything else a ClassCastException.
        if (value == null) {
            // A non-ObjectEncoderContext context throws ClassCastException here first.
            ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
