// Stand-in for media3's ParsingLoadable under its shrunken name k3.n_2, with its Parser a_2: turns a
// loaded stream into a value.
package k3;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class n_2 {
    private n_2() {
    }

    public interface a_2 {
        Object a(Uri uri, InputStream input) throws IOException;
    }
}
