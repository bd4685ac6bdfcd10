/*
 * Holds one captured Image until a converter takes it.
 */
package app.images;

import android.media.Image;

/** A captured image waiting to be converted. */
public final class ImageHolder {
    public final Image image;

    public ImageHolder(Image image) {
        this.image = image;
    }
}
