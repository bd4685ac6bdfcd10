// Stand-in for CameraX's ImageReaderProxys (androidx.camera.core, shrunken package "common"): makes
// an image reader of a size and format.
package common;

import app.camera.quirks.ImageReaderWrapper;
import core.SurfaceProvider;

public final class ImageReaderFactory {
    private ImageReaderFactory() {
    }

    public static SurfaceProvider create(int width, int height, int format, int maxImages) {
        return new ImageReaderWrapper(width, height, format, maxImages);
    }
}
