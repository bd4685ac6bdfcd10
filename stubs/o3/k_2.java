// Stand-in for media3's DefaultExtractorInput under its shrunken name o3.k_2: reads from a stream,
// letting an extractor peek ahead (g) and skip peeked bytes (q) before reading.
package o3;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class k_2 implements p_2 {
    private final InputStream stream;
    private byte[] peeked = new byte[0];
    private int peekLength;
    private int peekPosition;

    public k_2(InputStream stream) {
        this.stream = stream;
    }

    /** Copies the next length bytes after the peek position to target; false at the end when allowEnd. */
    public boolean g(byte[] target, int offset, int length, boolean allowEnd) throws IOException {
        if (!q(length, allowEnd)) {
            return false;
        }
        System.arraycopy(peeked, peekPosition - length, target, offset, length);
        return true;
    }

    /** Moves the peek position on by length bytes, reading them in; false at the end when allowEnd. */
    public boolean q(int length, boolean allowEnd) throws IOException {
        int needed = peekPosition + length;
        if (peeked.length < needed) {
            peeked = Arrays.copyOf(peeked, Math.max(needed, peeked.length * 2));
        }
        while (peekLength < needed) {
            int read = stream.read(peeked, peekLength, needed - peekLength);
            if (read < 0) {
                if (allowEnd && peekLength == peekPosition) {
                    return false;
                }
                throw new EOFException();
            }
            peekLength += read;
        }
        peekPosition = needed;
        return true;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (peekLength > 0) {
            int count = Math.min(length, peekLength);
            System.arraycopy(peeked, 0, buffer, offset, count);
            System.arraycopy(peeked, count, peeked, 0, peekLength - count);
            peekLength -= count;
            peekPosition = 0;
            return count;
        }
        peekPosition = 0;
        return stream.read(buffer, offset, length);
    }
}
