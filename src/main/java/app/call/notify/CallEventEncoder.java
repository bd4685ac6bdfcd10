package app.call.notify;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import app.callbacks.Utils;

public final class CallEventEncoder implements ObjectEncoder {
   public static final CallEventEncoder INSTANCE = new CallEventEncoder();

   static {
      // Field numbers 1 to 3, each with IntEncoding.DEFAULT, in that order. Runs once at class
      // initialization, which the first read of INSTANCE triggers.
      Utils.unmodifiableCopy(Utils.singletonMap(Protobuf.class, new AtProtobuf().tag(1).intEncoding(IntEncoding.DEFAULT).build()));
      Utils.unmodifiableCopy(Utils.singletonMap(Protobuf.class, new AtProtobuf().tag(2).intEncoding(IntEncoding.DEFAULT).build()));
      Utils.unmodifiableCopy(Utils.singletonMap(Protobuf.class, new AtProtobuf().tag(3).intEncoding(IntEncoding.DEFAULT).build()));
   }

   // Always throws: NullPointerException for a null message, ClassCastException otherwise.
   @Override
   public final void encode(Object msg, Object ctx) {
      if (msg == null) {
         // If ctx is not an ObjectEncoderContext, this cast throws ClassCastException before the
         // NullPointerException.
         ObjectEncoderContext context = (ObjectEncoderContext) ctx;
         throw null;
      }
      throw new ClassCastException();
   }
}
