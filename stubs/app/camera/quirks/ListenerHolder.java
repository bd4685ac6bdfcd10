// Stand-in for CameraX's SurfaceRequest.TransformationInfo (library internal under
// app.camera.quirks): only whether the camera applies a transform.
package app.camera.quirks;

public final class ListenerHolder {
    public final boolean hasTransform;

    public ListenerHolder(boolean hasTransform) {
        this.hasTransform = hasTransform;
    }
}
