// Stand-in for camera-pipe's RequestFailure (androidx.camera.camera2.pipe; library internal under
// app.camera.capture): only named as a type here.
package app.camera.capture;

public interface FailureInfo {
}
