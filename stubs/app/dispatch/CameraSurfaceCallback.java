// Stand-in for the input-surface result listener of CameraX's DualSurfaceProcessor (library
// internal under app.dispatch): the processor and the texture and surface made for the request.
// Only kept by the request here; no camera calls it back.
package app.dispatch;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class CameraSurfaceCallback {
    public final Object processor;
    public final SurfaceTexture texture;
    public final Surface surface;

    public CameraSurfaceCallback(Object processor, SurfaceTexture texture, Surface surface) {
        this.processor = processor;
        this.texture = texture;
        this.surface = surface;
    }
}
