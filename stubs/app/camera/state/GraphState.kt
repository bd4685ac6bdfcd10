// Stand-in for camera-pipe's camera graph state (library internal under app.camera.state): the
// checker of session configurations, once the device is open.
package app.camera.state

class GraphState(val checker: Any?)
