// Stand-in for media3's ExtractorInput under its shrunken name o3.p_2: reads the media's bytes.
package o3;

import java.io.IOException;

public interface p_2 {
    /** Reads up to length bytes into buffer; -1 at the end of the input. */
    int read(byte[] buffer, int offset, int length) throws IOException;
}
