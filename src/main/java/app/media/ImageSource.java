/*
 * Identifies an image by its path or by its encoded bytes, comparing the bytes by content.
 */
package app.media;

import java.util.Arrays;

/** An image of a layer or mask: encoded bytes, or a file path or content URI. */
public final class ImageSource {
    public final String path;
    public final byte[] bytes;

    public ImageSource(String path, byte[] bytes) {
        this.path = path;
        this.bytes = bytes;
    }

    /** The source for messages: its path, or the size of its bytes. */
    public String describe() {
        return path != null ? path : bytes.length + " bytes";
    }

    @Override
    public boolean equals(Object other) {
        // Two sources with equal paths and byte arrays of the same contents are equal even when
        // the arrays are distinct objects.
        return other instanceof ImageSource && java.util.Objects.equals(path, ((ImageSource) other).path) && Arrays.equals(bytes, ((ImageSource) other).bytes);
    }

    @Override
    public int hashCode() {
        // Hashing by content keeps hashCode consistent with equals, so sources work as map keys.
        return (path == null ? 0 : path.hashCode()) * 31 + Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        return "ImageSource(" + describe() + ")";
    }
}
