// Stand-in for CameraX's CaptureNode (androidx.camera.core.imagecapture, shrunken package
// "nodes"): its input and its readers.
package nodes;

public class NodeHolder {
    public final int kind;
    public Object input;
    public Object primaryReader;
    public Object secondaryReader;

    public NodeHolder(int kind) {
        this.kind = kind;
    }
}
