// Stand-in for flutter_webrtc's audio-switch device (renamed package audio): the loudspeaker.
package audio;

public final class Speaker extends AudioDevice {
    public Speaker() {
        super("Speakerphone");
    }
}
