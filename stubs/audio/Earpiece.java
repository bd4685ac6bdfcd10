// Stand-in for flutter_webrtc's audio-switch device (renamed package audio): the earpiece.
package audio;

public final class Earpiece extends AudioDevice {
    public Earpiece() {
        super("Earpiece");
    }
}
