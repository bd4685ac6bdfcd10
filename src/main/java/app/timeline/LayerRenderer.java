package app.timeline;

import java.util.List;

import core.IntPair;
import app.media.AnimationUtils;
import app.media.RenderGeometry;
import app.render.CropSpec;
import app.render.KeyframeClock;

/**
 * Computes the bounds and opacity of a layer at a given time from its keyframes.
 *
 * <p>Without a sampled keyframe the layer keeps its crop at full opacity. Otherwise the
 * base rect (the crop's size, or the source size for a crop without one, or the target
 * size without a crop) is scaled around its center, moved by the sampled position and
 * given the sampled rotation.</p>
 */
public final class LayerRenderer {
    public final List segments;
    public final KeyframeClock clock;
    public final CropSpec crop;
    public final int sourceWidth;
    public final int sourceHeight;
    public final int targetWidth;
    public final int targetHeight;
    public final long offsetUs;

    public LayerRenderer(List segments, KeyframeClock clock, CropSpec crop, int sourceWidth, int sourceHeight, int targetWidth, int targetHeight, long offsetUs) {
        this.segments = segments;
        this.clock = clock;
        this.crop = crop;
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.offsetUs = offsetUs;
    }

    /**
     * Keyframes are sampled at the clock's remapped time, not at the raw timeUs.
     */
    public final IntPair renderAt(long timeUs) {
        KeyframePlacement placement = AnimationUtils.sampleKeyframes(clock.remap(timeUs), segments);
        // With no sampled keyframe the layer keeps its crop bounds at opacity 1.0.
        if (placement == null) return new IntPair(RenderGeometry.computeBounds(crop, sourceWidth, sourceHeight, targetWidth, targetHeight), (float) 1.0);
        // The base size is the crop's own size if set, the target size with no crop, and the
        // source size for a crop without a size.
        double baseWidth = (crop != null && crop.width != null) ? crop.width : (crop == null ? targetWidth : sourceWidth);
        double baseHeight = (crop != null && crop.height != null) ? crop.height : (crop == null ? targetHeight : sourceHeight);
        double renderWidth = baseWidth * placement.scale();
        double renderHeight = baseHeight * placement.scale();
        // The scaled rect stays centered on the base rect: base 200 at scale 0.5 gives 100, offset
        // 50 plus posX. With no crop the mode is "fill".
        CropSpec animatedRect = new CropSpec((baseWidth - renderWidth) / 2.0 + placement.x(), (baseHeight - renderHeight) / 2.0 + placement.y(), renderWidth, renderHeight, crop != null ? crop.mode : "fill", placement.rotation());
        return new IntPair(RenderGeometry.computeBounds(animatedRect, sourceWidth, sourceHeight, targetWidth, targetHeight), (float) placement.opacity());
    }
}
