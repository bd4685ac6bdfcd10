// Stand-in for camera-pipe's FrameInfo (androidx.camera.camera2.pipe; library internal under
// app.camera3): only named as a type here.
package app.camera3;

public interface FrameInfo {
}
