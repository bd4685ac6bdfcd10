// Stand-in for the configuration queue of Flutter's SettingsChannel (io.flutter.embedding.engine
// .systemchannels, renamed package frames): the display configurations sent with settings messages,
// up to a capacity. Only created here.
package frames;

public class FrameExtractor {
    public final int capacity;

    public FrameExtractor(int capacity) {
        this.capacity = capacity;
    }
}
