// Stand-in for CameraX's ImageReaderProxy (androidx.camera.core.impl, shrunken name
// core.SurfaceProvider): its surface and its image-available listener.
package core;

import android.view.Surface;

import java.util.concurrent.Executor;

public interface SurfaceProvider {
    Surface getSurface();

    void setListener(Object listener, Executor executor);
}
