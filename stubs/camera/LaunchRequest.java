// Stand-in for camera-pipe-integration's use-case camera request (library internal under camera):
// only passed on here.
package camera;

public class LaunchRequest {
}
