// Stand-in for firebase-encoders-proto's fallback encoder (library internal under app.media): it
// is used for a type no encoder was registered for, and fails.
package app.media;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class NamedValueSentinel implements ObjectEncoder<Object> {
    public NamedValueSentinel(int kind) {
    }

    @Override
    public void encode(Object value, ObjectEncoderContext context) throws EncodingException {
        throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    }
}
