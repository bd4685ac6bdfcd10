// Stand-in for CameraX's ImageProxy (androidx.camera.core): an image's format, size, crop rect,
// planes and info.
package androidx.camera.core;

import android.graphics.Rect;
import java.nio.ByteBuffer;

public interface ImageProxy {
    int getFormat();

    int getWidth();

    int getHeight();

    Rect getCropRect();

    PlaneProxy[] getPlanes();

    ImageInfo getImageInfo();

    interface PlaneProxy {
        int getRowStride();

        int getPixelStride();

        ByteBuffer getBuffer();
    }
}
