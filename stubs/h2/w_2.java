// Stand-in for media3's Metadata under its shrunken name h2.w_2: the entries (a_2) decoded from a
// stream.
package h2;

import java.util.Arrays;
import java.util.List;

public final class w_2 {
    public final List<a_2> entries;

    public w_2(a_2... entries) {
        this.entries = Arrays.asList(entries);
    }

    public interface a_2 {
    }
}
