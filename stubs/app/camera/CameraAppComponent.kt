// Stand-ins for camera-pipe-integration's app component pieces (library internal under app.camera): what the camera factory adapter and the camera pipe are made from.
package app.camera

/** The app component's holder: the camera pipe (made on first use), its configuration and constants. */
class AppComponentHolder(val cameraPipe: Lazy<Any>, val configuration: Any?, val constants: Any?)

/** The camera's configuration: its binding names the back and front video requests. */
class CameraHolderConfig(val binding: Binding) {
    class Binding(val backVideoRequest: Any?, val frontVideoRequest: Any?)
}
