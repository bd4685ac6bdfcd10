// Stand-in for media3's SpeedChangingAudioProcessor (androidx.media3.common.audio), under the app
// name its callers use: the SpeedProcessor stand-in with the speed of a SpeedProvider.
package app.audio;

import androidx.media3.common.audio.SpeedProvider;

public final class RampSpeedProcessor extends SpeedProcessor {
    public RampSpeedProcessor(SpeedProvider speedProvider, boolean keepPitch) {
        super(speedProvider);
    }
}
