// Stand-in for CameraX's Preview.SurfaceProvider (library internal under app.camera.quirks): told
// of a surface request.
package app.camera.quirks;

public interface FrameSink {
    void onFrame(FrameInfo request);
}
