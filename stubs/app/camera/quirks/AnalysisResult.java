// Stand-in for the image an analyzer gets from CameraX's ImageAnalysis (androidx.camera.core;
// library internal under app.camera.quirks): an ImageProxy with its info, the proxy of its media
// image, and close.
package app.camera.quirks;

import android.media.Image;

public interface AnalysisResult extends ImageProxy {
    ImageInfo getImageInfo();

    Proxy getProxy();

    void close();

    /** CameraX's ImageInfo: the rotation to apply. */
    interface ImageInfo {
        int rotationDegrees();
    }

    /** The image's media image, null when there is none. */
    interface Proxy {
        Image mediaImage();
    }
}
