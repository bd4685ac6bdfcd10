// Stand-in for CameraX's DefaultSurfaceProcessor (androidx.camera.core.processing, shrunken package
// "preview"): its renderer (also read as config), GL executor and handler, input count and output
// surfaces. No GL here: a new frame does nothing.
package preview;

import android.graphics.SurfaceTexture;
import android.os.Handler;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class PreviewController implements SurfaceTexture.OnFrameAvailableListener {
    public final GlRenderer renderer = new GlRenderer();
    public Executor executor;
    public Handler glHandler;
    public int inputCount;
    public final Map<Object, Object> outputSurfaces = new LinkedHashMap<>();

    public GlRenderer getConfig() {
        return renderer;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    }
}
