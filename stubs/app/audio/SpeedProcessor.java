// Stand-in for media3's SonicAudioProcessor (androidx.media3.common.audio), under the app name its
// callers use: changes the speed of 16-bit PCM by resampling it (so the pitch follows the speed).
package app.audio;

import java.nio.ByteBuffer;

import androidx.media3.common.audio.SpeedProvider;

public class SpeedProcessor extends BasePcmProcessor {
    private final SpeedProvider speedProvider;
    private float speed = 1f;
    /** The input position, in frames, of the next output frame. */
    private double position;
    private long inputFrames;

    /** keepPitch is what the app asks of the speed change; resampling cannot keep it. */
    public SpeedProcessor(boolean keepPitch) {
        this(null);
    }

    protected SpeedProcessor(SpeedProvider speedProvider) {
        this.speedProvider = speedProvider;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    protected PcmProcessor.Format onConfigure(PcmProcessor.Format format) throws PcmProcessor.ProcessingException {
        if (format.encoding != 2) {
            throw new PcmProcessor.ProcessingException("Unhandled encoding " + format.encoding);
        }
        return speedProvider == null && speed == 1f ? PcmProcessor.Format.NOT_SET : format;
    }

    @Override
    public void queueInput(ByteBuffer input) {
        int channels = inputFormat.channelCount;
        int frames = input.remaining() / (2 * channels);
        short[] samples = new short[frames * channels];
        input.asShortBuffer().get(samples);
        input.position(input.limit());
        ByteBuffer output = replaceOutputBuffer((int) (frames / Math.min(minimumSpeed(), 1f) + 2) * 2 * channels);
        while (position < inputFrames + frames && output.remaining() >= 2 * channels) {
            int frame = (int) (position - inputFrames);
            for (int c = 0; c < channels; c++) {
                output.putShort(samples[frame * channels + c]);
            }
            long timeUs = (long) (position * 1_000_000L / inputFormat.sampleRate);
            position += speedProvider != null ? speedProvider.getSpeed(timeUs) : speed;
        }
        inputFrames += frames;
        output.flip();
    }

    private float minimumSpeed() {
        return speedProvider != null ? 0.1f : Math.max(speed, 0.1f);
    }

    @Override
    protected void onFlush(PcmProcessor.StreamInfo streamInfo) {
        position = 0;
        inputFrames = 0;
    }
}
