// Stand-in for flutter_webrtc's audio-switch device (renamed package audio): an audio route by
// its name.
package audio;

public abstract class AudioDevice {
    public final String name;

    protected AudioDevice(String name) {
        this.name = name;
    }
}
