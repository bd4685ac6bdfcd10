// Stand-in for CameraX's ImageProxy (androidx.camera.core; library internal under
// app.camera.quirks): an image's format, size and planes.
package app.camera.quirks;

import java.nio.ByteBuffer;

public interface ImageProxy {
    int getFormat();

    int getWidth();

    int getHeight();

    PlaneProxy[] getPlanes();

    interface PlaneProxy {
        int getRowStride();

        int getPixelStride();

        ByteBuffer getBuffer();
    }
}
