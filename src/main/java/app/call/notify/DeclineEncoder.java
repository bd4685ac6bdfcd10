package app.call.notify;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import app.callbacks.Utils;

/**
 * Shared through INSTANCE; encode throws on every input.
 */
public final class DeclineEncoder implements ObjectEncoder {
    public static final DeclineEncoder INSTANCE = new DeclineEncoder();

    // Creates the property for the field tag; the result is not kept.
    static {
        // This block covers only tag 1, with IntEncoding.DEFAULT.
        Class<Protobuf> callDataClass = Protobuf.class;
        IntEncoding callConnection = IntEncoding.DEFAULT;
        Utils.unmodifiableCopy(Utils.singletonMap(callDataClass, new AtProtobuf().tag(1).intEncoding(callConnection).build()));
    }

    @Override
    public final void encode(Object obj, Object encodeCtx) {
        if (obj == null) {
            ObjectEncoderContext context = (ObjectEncoderContext) encodeCtx;
            throw null;
        }
        // Any non-null value is rejected
        throw new ClassCastException();
    }
}
