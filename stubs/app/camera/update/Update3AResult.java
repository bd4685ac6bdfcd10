// Stand-in for camera-pipe's 3A result (library internal under app.camera.update): only made and
// handed back here.
package app.camera.update;

public final class Update3AResult {
}
