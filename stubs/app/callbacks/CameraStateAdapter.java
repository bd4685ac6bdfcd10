// Stand-in for camera-pipe-integration's CameraStateAdapter (library internal under app.callbacks):
// only named as a type here.
package app.callbacks;

public class CameraStateAdapter {
}
