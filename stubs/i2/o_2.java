// Stand-in for media3's SonicAudioProcessor under its shrunken name i2.o_2: the app.audio
// SpeedProcessor stand-in (k sets the speed).
package i2;

public final class o_2 extends app.audio.SpeedProcessor {
    public o_2(boolean keepPitch) {
        super(keepPitch);
    }

    public void k(float speed) {
        setSpeed(speed);
    }
}
