/*
 * Holds the size readSize reports, already swapped for quarter-turn orientations, together with
 * the EXIF rotation it found.
 */
package app.imaging;

/** An image's displayed size and the rotation (degrees, null when unknown) that displays it. */
public final class ImageSize {
    public final int width;
    public final int height;
    public final Integer orientation;

    public ImageSize(int width, int height, Integer orientation) {
        this.width = width;
        this.height = height;
        this.orientation = orientation;
    }
}
