// Stand-in for media3's track metadata (androidx.media3.common.Metadata), under the names its
// callers use: Item is one metadata entry.
package media;

public final class Track {
    private Track() {
    }

    public interface Item {
    }
}
