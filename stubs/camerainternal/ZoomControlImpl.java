// Stand-in for CameraX's ZoomControl (androidx.camera.camera2.internal, renamed package
// camerainternal): the zoom ratio asked for. No camera here: it is only kept.
package camerainternal;

public class ZoomControlImpl {
    public float zoomRatio = 1f;

    public Object setZoomRatio(float ratio) {
        zoomRatio = ratio;
        return null;
    }
}
