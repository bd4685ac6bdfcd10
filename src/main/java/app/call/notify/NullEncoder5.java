package app.call.notify;

import app.callbacks.Utils;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class NullEncoder5 implements ObjectEncoder {
    public static final NullEncoder5 INSTANCE = new NullEncoder5();

    static {
        // Runs once at class load, after INSTANCE exists. It builds entries 1 and 2, both with
        // IntEncoding.DEFAULT.
        Class<Protobuf> tagType1 = Protobuf.class;
        IntEncoding encoding1 = IntEncoding.DEFAULT;
        Utils.unmodifiableCopy(Utils.singletonMap(tagType1, new AtProtobuf().tag(1).intEncoding(encoding1).build()));
        Class<Protobuf> tagType2 = Protobuf.class;
        IntEncoding encoding2 = IntEncoding.DEFAULT;
        Utils.unmodifiableCopy(Utils.singletonMap(tagType2, new AtProtobuf().tag(2).intEncoding(encoding2).build()));
    }

    @Override // ObjectEncoder
    public final void encode(Object value, Object context) {
        // Never encodes: null input throws a NullPointerException, anything else a ClassCastException.
        if (value == null) {
            // A non-ObjectEncoderContext context fails this cast first, so ClassCastException replaces the null
            // throw.
            ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
