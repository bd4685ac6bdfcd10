// Stand-in for Flutter's StandardMessageCodec.ExposedByteArrayOutputStream, under the shrunken
// name app.codec.StandardMethodCodec gives it: a byte stream whose buffer a() is read without a copy.
package io.sentry.cache.tape;

import java.io.ByteArrayOutputStream;

public final class c_2 extends ByteArrayOutputStream {
    /** The backing array; only the first size() bytes are written. */
    public byte[] a() {
        return buf;
    }
}
