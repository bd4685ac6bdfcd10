// Stand-in for CameraX's CaptureNode.In (androidx.camera.core.imagecapture, shrunken package
// "capture"): size, formats, edges and the surfaces set on it.
package capture;

import android.util.Size;

import java.util.List;

import app.camera.quirks.SurfaceConfig;
import edges.Edge;

public class CaptureInput {
    public final Size size;
    public final int inputFormat;
    public final List<Integer> formats;
    public final boolean virtualCamera;
    public final Edge edge;
    public final Edge secondaryEdge;
    public SurfaceConfig surface;
    public SurfaceConfig secondarySurface;
    public SurfaceConfig extraSurface;

    public CaptureInput(Size size, int inputFormat, List<Integer> formats, boolean virtualCamera, Edge edge, Edge secondaryEdge) {
        this.size = size;
        this.inputFormat = inputFormat;
        this.formats = formats;
        this.virtualCamera = virtualCamera;
        this.edge = edge;
        this.secondaryEdge = secondaryEdge;
    }
}
