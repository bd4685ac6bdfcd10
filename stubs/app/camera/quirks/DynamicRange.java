// Stand-in for CameraX's DynamicRange (androidx.camera.core; library internal under
// app.camera.quirks): encoding and bit depth; HDR is any encoding other than SDR (1) and
// unspecified (0). Two ranges with the same encoding and bit depth are equal.
package app.camera.quirks;

public final class DynamicRange {
    public static final DynamicRange SDR = new DynamicRange(1, 8);

    public final int encoding;
    public final int bitDepth;

    public DynamicRange(int encoding, int bitDepth) {
        this.encoding = encoding;
        this.bitDepth = bitDepth;
    }

    public boolean isHdr() {
        return encoding != 0 && encoding != 1;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DynamicRange && ((DynamicRange) other).encoding == encoding
                && ((DynamicRange) other).bitDepth == bitDepth;
    }

    @Override
    public int hashCode() {
        return encoding * 31 + bitDepth;
    }
}
