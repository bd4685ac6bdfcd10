// Stand-in for media3's Extractor under its shrunken name o3.o_2: b sniffs the input, e takes the
// output, c reads (returning -1 at the end), a seeks, release ends it.
package o3;

import java.io.IOException;

public interface o_2 {
    boolean b(p_2 input) throws IOException;

    void e(q_2 output);

    int c(p_2 input, g0_2 seekPosition) throws IOException;

    void a(long position, long timeUs);

    void release();
}
