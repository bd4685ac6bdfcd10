// Stand-in for camera-pipe-integration's request control (shrunken package "tasks2"): only named
// as a type here.
package tasks2;

public class ZoomRequest {
}
