// Stand-in for a camera-pipe capture result handed to capture listeners (androidx.camera.camera2.pipe;
// library internal under app.camera3). Only named as a type here.
package app.camera3;

public interface SurfaceUpdate {
}
