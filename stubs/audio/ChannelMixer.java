// Stand-in for media3's ChannelMixingAudioProcessor (androidx.media3.common.audio): holds the
// matrices the render keys by input channel count; the Transformer stand-in runs no processor.
package audio;

import android.util.SparseArray;

import app.audio.BasePcmProcessor;

public final class ChannelMixer extends BasePcmProcessor {
    public final SparseArray<ChannelMixingMatrix> matrices = new SparseArray<>();
}
