// Stand-in for the surface result listener of a surface request (library internal under
// fenreno.bridge): kind 0 releases the surface once the camera is done with it. Only kept by the
// request here; no camera calls it back.
package fenreno.bridge;

import android.view.Surface;

public class SurfaceReleaseCallback {
    public final int kind;
    public final Surface surface;

    public SurfaceReleaseCallback(int kind, Surface surface) {
        this.kind = kind;
        this.surface = surface;
    }
}
