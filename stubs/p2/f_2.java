// Stand-in for media3's DecoderInputBuffer under its shrunken name p2.f_2: a sample's data (m0),
// with how the buffer may be replaced (0 disabled, 1 normal, 2 direct).
package p2;

import java.nio.ByteBuffer;

public class f_2 {
    public final int bufferReplacementMode;
    public ByteBuffer m0;

    public f_2(int bufferReplacementMode) {
        this.bufferReplacementMode = bufferReplacementMode;
    }
}
