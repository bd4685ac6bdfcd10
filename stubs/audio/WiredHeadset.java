// Stand-in for flutter_webrtc's audio-switch device (renamed package audio): a wired headset.
package audio;

public final class WiredHeadset extends AudioDevice {
    public WiredHeadset() {
        super("Wired Headset");
    }
}
