// Stand-in for camera-pipe's CameraPipe.Config (library internal under app.camera3): the thread
// configuration a camera pipe starts with.
package app.camera3;

public class LaunchRequestMapper {
    public final TranscodeSource config;

    public LaunchRequestMapper(TranscodeSource config) {
        this.config = config;
    }
}
