// Stand-in for CameraX's Preview.SurfaceProvider (androidx.camera.core; library internal under
// app.camera.quirks): told of each surface request.
package app.camera.quirks;

public interface SurfaceRequestListener {
    void onSurfaceRequested(FrameInfo frameInfo);
}
