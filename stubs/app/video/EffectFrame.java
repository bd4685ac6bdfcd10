// Stand-in for media3's OverlaySettings (androidx.media3.effect), under the app name its callers
// use: where an overlay is drawn over the frame (NDC position, scale, pivot), its rotation in
// degrees and its alpha.
package app.video;

import core.IntPair;

public interface EffectFrame {
    IntPair position();

    IntPair size();

    IntPair pivot();

    float rotation();

    float alpha();
}
