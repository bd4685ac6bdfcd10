// Stand-in for camera-pipe's stream configuration (library internal under app.camera3): an output's extra settings,
// only passed on here.
package app.camera3;

public class StreamExtras {
}
