// Stand-in for camera-pipe's FrameInfo (androidx.camera.camera2.pipe, shrunken package
// "metadata"): a finished frame's metadata.
package metadata;

public class CaptureEntry {
    public final Object metadata;

    public CaptureEntry(Object metadata) {
        this.metadata = metadata;
    }
}
