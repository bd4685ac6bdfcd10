/*
 * Pairs a frame's luma bytes with the width and height needed to index them; nothing checks the
 * array length.
 */
package app.frames;

/** One decoded luma plane: width * height bytes, one per pixel. */
public final class RawFrame {
    public final byte[] bytes;
    public final int width;
    public final int height;

    public RawFrame(byte[] bytes, int width, int height) {
        this.bytes = bytes;
        this.width = width;
        this.height = height;
    }
}
