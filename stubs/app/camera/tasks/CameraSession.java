// Stand-in for camera-pipe's CameraGraph.Session (androidx.camera.camera2.pipe; library internal
// under app.camera.tasks): an open session of a camera graph, closed after use. No camera here:
// turning the torch on reports that nothing was done.
package app.camera.tasks;

public class CameraSession implements AutoCloseable {
    public Object setTorchOn() {
        return null;
    }

    @Override
    public void close() {
    }
}
