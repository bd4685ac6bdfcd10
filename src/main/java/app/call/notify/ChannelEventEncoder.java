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
public final class ChannelEventEncoder implements ObjectEncoder {
    public static final ChannelEventEncoder INSTANCE = new ChannelEventEncoder();

    // Creates the property for each field tag; the results are not kept.
    static {
        // Runs once at class initialization. Uses only tags 1 and 2, both with
        // IntEncoding.DEFAULT.
        Class<Protobuf> callDataClass = Protobuf.class;
        IntEncoding callConnection = IntEncoding.DEFAULT;
        Utils.unmodifiableCopy(Utils.singletonMap(callDataClass, new AtProtobuf().tag(1).intEncoding(callConnection).build()));

        Class<Protobuf> callDataClass1 = Protobuf.class;
        IntEncoding callConnection1 = IntEncoding.DEFAULT;
        Utils.unmodifiableCopy(Utils.singletonMap(callDataClass1, new AtProtobuf().tag(2).intEncoding(callConnection1).build()));
    }

    @Override
    public final void encode(Object obj, Object encodeCtx) {
        if (obj == null) {
            // A context of another type fails this cast first.
            ObjectEncoderContext context = (ObjectEncoderContext) encodeCtx;
            throw null;
        }
        // Any non-null value is rejected
        throw new ClassCastException();
    }
}
