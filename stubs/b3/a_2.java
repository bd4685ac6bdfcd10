// Stand-in for media3's FilterableManifest under its shrunken name b3.a_2: a manifest copied down
// to the streams the keys (h2.e0_2) name.
package b3;

import java.util.List;

public interface a_2<T> {
    T a(List streamKeys);
}
