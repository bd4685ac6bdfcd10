// Stand-in for flutter_webrtc's audio-switch device (renamed package audio): a Bluetooth headset, by its product name.
package audio;

public final class Bluetooth extends AudioDevice {
    public Bluetooth(String name) {
        super(name);
    }
}
