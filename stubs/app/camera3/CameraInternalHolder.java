// Stand-in for CameraX's camera holder of the integration layer (library internal under
// app.camera3): the camera it holds.
package app.camera3;

public interface CameraInternalHolder {
    b0.b_2 cameraInternal();
}
