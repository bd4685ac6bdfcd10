package app.call.notify;

import app.callbacks.Utils;
import encoders.EncodeContext;
import encoders.Encoder;

public final class StatusEncoder implements Encoder {
   public static final StatusEncoder INSTANCE = new StatusEncoder();

   static {
      // Field numbers 1 to 3, each with CallConnection.DEFAULT, in that order. Runs once at class
      // initialization, which the first read of INSTANCE triggers.
      Utils.unmodifiableCopy(Utils.singletonMap(ProtoField.class, new ProtoFieldValue(1, CallConnection.DEFAULT)));
      Utils.unmodifiableCopy(Utils.singletonMap(ProtoField.class, new ProtoFieldValue(2, CallConnection.DEFAULT)));
      Utils.unmodifiableCopy(Utils.singletonMap(ProtoField.class, new ProtoFieldValue(3, CallConnection.DEFAULT)));
   }

   // Always throws: NullPointerException for a null message, ClassCastException otherwise.
   @Override
   public final void encode(Object msg, Object ctx) {
      if (msg == null) {
         // If ctx is not an EncodeContext, this cast throws ClassCastException before the
         // NullPointerException.
         EncodeContext context = (EncodeContext) ctx;
         throw null;
      }
      throw new ClassCastException();
   }
}
