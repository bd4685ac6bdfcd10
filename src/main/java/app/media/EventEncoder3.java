package app.media;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import app.callbacks.Strings;
import app.callbacks.Utils;

public final class EventEncoder3 implements ObjectEncoder {
    public static final EventEncoder3 INSTANCE = new EventEncoder3();

    static {
        // Loading this class builds the Protobuf properties of fields 1, 2 and 3; nothing keeps them.
        Utils.unmodifiableCopy(
                Utils.singletonMap(Protobuf.class,
                        new AtProtobuf().tag(1).intEncoding(IntEncoding.DEFAULT).build())
        );
        Utils.unmodifiableCopy(
                Utils.singletonMap(Protobuf.class,
                        new AtProtobuf().tag(2).intEncoding(IntEncoding.DEFAULT).build())
        );
        Utils.unmodifiableCopy(
                Utils.singletonMap(
                        Protobuf.class,
                        new AtProtobuf().tag(3).intEncoding(IntEncoding.DEFAULT).build()
                )
        );
    }

    @Override
    public final void encode(Object obj, Object out) {
        // Nothing but null gets past the type check here.
        if (obj == null) {
            // If out is not an ObjectEncoderContext, this cast throws ClassCastException before the
            // NullPointerException.
            ObjectEncoderContext ctx = (ObjectEncoderContext) out;
            throw new NullPointerException();
        }
        // Every non-null obj ends here, so encode never returns normally.
        throw new ClassCastException();
    }
}
