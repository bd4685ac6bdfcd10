// Stand-in for CameraX's SurfaceOutput (androidx.camera.core, shrunken package "preview"): an output
// surface a processor renders into; createSurface is getSurface, with the listener of its events.
package preview;

import android.view.Surface;

import java.util.concurrent.Executor;

import processing.SurfaceSupplier;

public interface RendererTarget {
    Surface createSurface(Executor executor, SurfaceSupplier listener);
}
