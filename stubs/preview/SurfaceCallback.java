// Stand-in for the input-surface result listener of CameraX's DefaultSurfaceProcessor (shrunken
// package "preview"): the processor, the request, and the texture and surface made for it. Only
// kept by the request here; no camera calls it back.
package preview;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class SurfaceCallback {
    public final Object processor;
    public final Object request;
    public final SurfaceTexture texture;
    public final Surface surface;

    public SurfaceCallback(Object processor, Object request, SurfaceTexture texture, Surface surface) {
        this.processor = processor;
        this.request = request;
        this.texture = texture;
        this.surface = surface;
    }
}
