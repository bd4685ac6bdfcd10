// Stand-in for media3's ChannelMixingAudioProcessor (androidx.media3.common.audio): mixes 16-bit
// PCM through the matrix kept for its input channel count.
package audio;

import android.util.SparseArray;

import java.nio.ByteBuffer;

import app.audio.BasePcmProcessor;
import app.audio.PcmProcessor;

public final class ChannelMixer extends BasePcmProcessor {
    public final SparseArray<ChannelMixingMatrix> matrices = new SparseArray<>();
    private ChannelMixingMatrix matrix;

    @Override
    protected PcmProcessor.Format onConfigure(PcmProcessor.Format format) throws PcmProcessor.ProcessingException {
        matrix = matrices.get(format.channelCount);
        if (matrix == null || format.encoding != 2) {
            throw new PcmProcessor.ProcessingException("No channel mixing for " + format.channelCount + " channels");
        }
        return new PcmProcessor.Format(format.sampleRate, matrix.outputChannels, 2);
    }

    @Override
    public void queueInput(ByteBuffer input) {
        int frames = input.remaining() / (2 * matrix.inputChannels);
        ByteBuffer output = replaceOutputBuffer(frames * 2 * matrix.outputChannels);
        short[] frame = new short[matrix.inputChannels];
        for (int f = 0; f < frames; f++) {
            for (int in = 0; in < frame.length; in++) {
                frame[in] = input.getShort();
            }
            for (int out = 0; out < matrix.outputChannels; out++) {
                float sum = 0;
                for (int in = 0; in < frame.length; in++) {
                    sum += frame[in] * matrix.get(in, out);
                }
                output.putShort((short) Math.max(-32768, Math.min(32767, Math.round(sum))));
            }
        }
        output.flip();
    }
}
