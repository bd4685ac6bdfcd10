package app.call.notify;

import app.callbacks.Utils;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class NullEncoder2 implements ObjectEncoder {
    public static final NullEncoder2 INSTANCE = new NullEncoder2();

    static {
        // Runs once at class load, after INSTANCE is built, because static initializers run in
        // textual order. It builds six entries numbered 1 to 6 with no gaps, each with
        // IntEncoding.DEFAULT.
        Class<Protobuf> tagType1 = Protobuf.class;
        IntEncoding encoding1 = IntEncoding.DEFAULT;
        Utils.unmodifiableCopy(Utils.singletonMap(tagType1, new AtProtobuf().tag(1).intEncoding(encoding1).build()));
        Class<Protobuf> tagType2 = Protobuf.class;
        IntEncoding encoding2 = IntEncoding.DEFAULT;
        Utils.unmodifiableCopy(Utils.singletonMap(tagType2, new AtProtobuf().tag(2).intEncoding(encoding2).build()));
        Class<Protobuf> tagType3 = Protobuf.class;
        IntEncoding encoding3 = IntEncoding.DEFAULT;
        Utils.unmodifiableCopy(Utils.singletonMap(tagType3, new AtProtobuf().tag(3).intEncoding(encoding3).build()));
        Class<Protobuf> tagType4 = Protobuf.class;
        IntEncoding encoding4 = IntEncoding.DEFAULT;
        Utils.unmodifiableCopy(Utils.singletonMap(tagType4, new AtProtobuf().tag(4).intEncoding(encoding4).build()));
        Class<Protobuf> tagType5 = Protobuf.class;
        IntEncoding encoding5 = IntEncoding.DEFAULT;
        Utils.unmodifiableCopy(Utils.singletonMap(tagType5, new AtProtobuf().tag(5).intEncoding(encoding5).build()));
        Class<Protobuf> tagType6 = Protobuf.class;
        IntEncoding encoding6 = IntEncoding.DEFAULT;
        Utils.unmodifiableCopy(Utils.singletonMap(tagType6, new AtProtobuf().tag(6).intEncoding(encoding6).build()));
    }

    @Override // ObjectEncoder
    public final void encode(Object value, Object context) {
        // Never encodes: null input throws a NullPointerException, anything else a ClassCastException.
        if (value == null) {
            // A context that is not an ObjectEncoderContext throws ClassCastException here, before the null throw
            // below.
            ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
