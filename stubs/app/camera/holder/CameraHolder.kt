// Stand-in for camera-pipe-integration's use-case camera (library internal under
// app.camera.holder): its current session.
package app.camera.holder

class CameraHolder {
    var session: Any? = null
}
