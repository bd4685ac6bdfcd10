// Stand-in for camera-pipe's stream configuration (library internal under app.camera3): an image source's configuration,
// only passed on here.
package app.camera3;

public class ImageSourceConfig {
}
