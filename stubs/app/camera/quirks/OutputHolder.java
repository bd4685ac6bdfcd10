// Stand-in for CameraX's SafeCloseImageReaderProxy (androidx.camera.core; library internal under
// app.camera.quirks): wraps an image reader.
package app.camera.quirks;

import core.SurfaceProvider;

public class OutputHolder {
    public final SurfaceProvider reader;
    public boolean closed;

    public OutputHolder(SurfaceProvider reader) {
        this.reader = reader;
    }
}
