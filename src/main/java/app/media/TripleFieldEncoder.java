package app.media;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import app.callbacks.Utils;

public final class TripleFieldEncoder implements ObjectEncoder {
    public static final TripleFieldEncoder INSTANCE = new TripleFieldEncoder();

    static {
        // Builds descriptors for tags 1 to 3, all with IntEncoding.DEFAULT; results are
        // dropped, so only side effects count.
        Utils.unmodifiableCopy(Utils.singletonMap(Protobuf.class, new AtProtobuf().tag(1).intEncoding(IntEncoding.DEFAULT).build()));
        Utils.unmodifiableCopy(Utils.singletonMap(Protobuf.class, new AtProtobuf().tag(2).intEncoding(IntEncoding.DEFAULT).build()));
        Utils.unmodifiableCopy(Utils.singletonMap(Protobuf.class, new AtProtobuf().tag(3).intEncoding(IntEncoding.DEFAULT).build()));
    }

    // Every call fails: null throws NullPointerException, anything else ClassCastException.
    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            // The cast runs first, so a non-ObjectEncoderContext context throws ClassCastException.
            ObjectEncoderContext enc = (ObjectEncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
