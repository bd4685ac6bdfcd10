// Stand-in for camera-pipe-integration's camera holder of a use case (library internal under
// app.camera.pipeline): holder is what holds the camera.
package app.camera.pipeline;

public class CameraReleaseTask {
    public Object holder;
}
