// Stand-in for CameraX's SurfaceRequest (androidx.camera.core; library internal under
// app.camera.quirks): the requested resolution, lens side and dynamic range, the transformation
// info listener (set under lock), and provideSurface. No camera here: provideSurface only keeps
// what it is given.
package app.camera.quirks;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;

public class FrameInfo {
    public final Size resolution;
    public final boolean isFront;
    public final DynamicRange dynamicRange;
    public final Object lock = new Object();
    public Object infoListener;
    public Executor infoExecutor;
    public ListenerHolder currentInfo;
    public Surface surface;
    public Executor surfaceExecutor;
    public Object resultListener;

    public FrameInfo(Size resolution, boolean isFront, DynamicRange dynamicRange) {
        this.resolution = resolution;
        this.isFront = isFront;
        this.dynamicRange = dynamicRange;
    }

    public void provideSurface(Surface surface, Executor executor, Object resultListener) {
        this.surface = surface;
        this.surfaceExecutor = executor;
        this.resultListener = resultListener;
    }
}
