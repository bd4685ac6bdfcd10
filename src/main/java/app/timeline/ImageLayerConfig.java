/*
 * Holds the immutable settings of one image layer: its source, scale, placement, timing,
 * animation, censor, keyframe, visualizer, blend and mask values, all as public final fields set
 * once by the constructors. The shorter constructor fills naturalSizeScale with 1.0 and hands off
 * to the full one. The static copy method derives a new instance from an existing one, choosing
 * per field between the old value and an argument through a bitmask. equals and toString cover all
 * twenty-three fields, and hashCode folds in the same fields in the same order but uses only the
 * points of keyframeClock.
 */
package app.timeline;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.Strings;
import app.callbacks.Utils;
import app.media.ImageSource;
import app.render.BlendMode;
import app.render.KeyframeClock;
import app.render.LayerAudioVisualizerConfig;
import app.render.LayerCensorConfig;
import app.render.MaskProvider;
import lang.ObjectUtils;

/**
 * Configuration of an image layer composited between startUs and endUs.
 */
public final class ImageLayerConfig {
    public final ImageSource image;
    /**
     * The boxed scale, position and size fields may be null; hashCode counts a null one as 0, and
     * equals compares them through ObjectUtils.areEqual.
     */
    public final Float scaleX;
    public final Float scaleY;
    public final boolean withCropping;
    public final long startUs;
    public final long endUs;
    public final Integer x;
    public final Integer y;
    public final Double width;
    public final Double height;
    public final double rotation;
    public final boolean loop;
    public final long animationOffsetUs;
    public final List animations;
    public final long animationStartUs;
    public final long animationEndUs;
    /**
     * Holds 1.0 when the shorter constructor is used; copy replaces it with its argument unless
     * bit 0x10000 is set.
     */
    public final double naturalSizeScale;
    public final LayerCensorConfig censor;
    public final List keyframes;
    /**
     * Must be non-null with non-null points for hashCode to succeed, since hashCode reads
     * keyframeClock.points directly.
     */
    public final KeyframeClock keyframeClock;
    public final LayerAudioVisualizerConfig audioVisualizer;
    public final BlendMode blendMode;
    public final MaskProvider shapeMask;

    public ImageLayerConfig(ImageSource image, Float scaleX, Float scaleY, boolean withCropping, long startUs, long endUs, Integer x, Integer y, Double width, Double height, double rotation, boolean loop, long animationOffsetUs, List animations, long animationStartUs, long animationEndUs, LayerCensorConfig censor, List keyframes, KeyframeClock keyframeClock, LayerAudioVisualizerConfig audioVisualizer, BlendMode blendMode, MaskProvider shapeMask) {
        // Passes 1.0 as naturalSizeScale, placed between animationEndUs and censor, so every other
        // argument keeps its position in the full constructor.
        this(image, scaleX, scaleY, withCropping, startUs, endUs, x, y, width, height, rotation, loop, animationOffsetUs, animations, animationStartUs, animationEndUs, (double) 1.0, censor, keyframes, keyframeClock, audioVisualizer, blendMode, shapeMask);
    }

    /**
     * Stores each argument as given, with no checks or defaults, so the list arguments remain the
     * same objects the caller passed in.
     */
    public ImageLayerConfig(ImageSource image, Float scaleX, Float scaleY, boolean withCropping, long startUs, long endUs, Integer x, Integer y, Double width, Double height, double rotation, boolean loop, long animationOffsetUs, List animations, long animationStartUs, long animationEndUs, double naturalSizeScale, LayerCensorConfig censor, List keyframes, KeyframeClock keyframeClock, LayerAudioVisualizerConfig audioVisualizer, BlendMode blendMode, MaskProvider shapeMask) {
        this.image = image;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.withCropping = withCropping;
        this.startUs = startUs;
        this.endUs = endUs;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.loop = loop;
        this.animationOffsetUs = animationOffsetUs;
        this.animations = animations;
        this.animationStartUs = animationStartUs;
        this.animationEndUs = animationEndUs;
        this.naturalSizeScale = naturalSizeScale;
        this.censor = censor;
        this.keyframes = keyframes;
        this.keyframeClock = keyframeClock;
        this.audioVisualizer = audioVisualizer;
        this.blendMode = blendMode;
        this.shapeMask = shapeMask;
    }

    /**
     * Copies a config. A set bit in mask keeps the original value of that field instead of
     * the given one; rotation is reset to 0 unless its bit is set.
     */
    public static ImageLayerConfig copy(ImageLayerConfig config, long endUs, Integer x, Integer y, Double width, Double height, ArrayList animations, double naturalSizeScale, LayerCensorConfig censor, ArrayList keyframes, int mask) {
        // Each masked field has its own bit: 0x20 endUs, 0x40 x, 0x80 y, 0x100 width, 0x200
        // height, 0x400 rotation, 0x2000 animations, 0x10000 naturalSizeScale, 0x20000 censor and
        // 0x40000 keyframes; other bits have no effect. For example, mask 0x60 keeps config.endUs
        // and config.x, takes y, width, height, animations, naturalSizeScale, censor and keyframes
        // from the arguments, and sets rotation to 0.0.
        long newEndUs = (mask & 0x20) != 0 ? config.endUs : endUs;
        Integer newX = (mask & 0x40) != 0 ? config.x : x;
        Integer newY = (mask & 0x80) != 0 ? config.y : y;
        Double newWidth = (mask & 0x100) != 0 ? config.width : width;
        Double newHeight = (mask & 0x200) != 0 ? config.height : height;
        // There is no rotation parameter, so a clear 0x400 bit can only yield 0.0, never a caller
        // value.
        double newRotation = (mask & 0x400) != 0 ? config.rotation : 0.0;
        List newAnimations = (mask & 0x2000) != 0 ? config.animations : animations;
        double newNaturalSizeScale = (mask & 0x10000) != 0 ? config.naturalSizeScale : naturalSizeScale;
        LayerCensorConfig newCensor = (mask & 0x20000) != 0 ? config.censor : censor;
        List newKeyframes = (mask & 0x40000) != 0 ? config.keyframes : keyframes;
        // image, both scales, withCropping, startUs, loop, animationOffsetUs, the animation
        // window, keyframeClock, audioVisualizer, blendMode and shapeMask always come from the
        // original config, whatever the mask.
        return new ImageLayerConfig(config.image, config.scaleX, config.scaleY, config.withCropping, config.startUs, newEndUs, newX, newY, newWidth, newHeight, newRotation, config.loop, config.animationOffsetUs, newAnimations, config.animationStartUs, config.animationEndUs, newNaturalSizeScale, newCensor, newKeyframes, config.keyframeClock, config.audioVisualizer, config.blendMode, config.shapeMask);
    }

    /**
     * Checks fields in declaration order and returns false at the first one that differs.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ImageLayerConfig)) {
            return false;
        }
        ImageLayerConfig imageLayer = (ImageLayerConfig) other;
        if (!ObjectUtils.areEqual(this.image, imageLayer.image)) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.scaleX, imageLayer.scaleX)) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.scaleY, imageLayer.scaleY)) {
            return false;
        }
        if (this.withCropping != imageLayer.withCropping) {
            return false;
        }
        if (this.startUs != imageLayer.startUs) {
            return false;
        }
        if (this.endUs != imageLayer.endUs) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.x, imageLayer.x)) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.y, imageLayer.y)) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.width, imageLayer.width)) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.height, imageLayer.height)) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0, unlike the ==
        // operator.
        if (Double.compare(this.rotation, imageLayer.rotation) != 0) {
            return false;
        }
        if (this.loop != imageLayer.loop) {
            return false;
        }
        if (this.animationOffsetUs != imageLayer.animationOffsetUs) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.animations, imageLayer.animations)) {
            return false;
        }
        if (this.animationStartUs != imageLayer.animationStartUs) {
            return false;
        }
        if (this.animationEndUs != imageLayer.animationEndUs) {
            return false;
        }
        if (Double.compare(this.naturalSizeScale, imageLayer.naturalSizeScale) != 0) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.censor, imageLayer.censor)) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.keyframes, imageLayer.keyframes)) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.keyframeClock, imageLayer.keyframeClock)) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.audioVisualizer, imageLayer.audioVisualizer)) {
            return false;
        }
        // blendMode is compared by reference rather than through ObjectUtils.areEqual.
        if (this.blendMode != imageLayer.blendMode) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.shapeMask, imageLayer.shapeMask)) {
            return false;
        }
        return true;
    }

    /**
     * Folds the fields in the same order as equals, multiplying the running value by 31 between
     * fields and passing 31 as the multiplier to the Strings and Utils combine helpers.
     */
    public final int hashCode() {
        int hashCode = this.image == null ? 0 : this.image.hashCode();
        int hashCode2 = 31 * hashCode;
        int hashCode3 = this.scaleX == null ? 0 : this.scaleX.hashCode();
        int i = (hashCode2 + hashCode3) * 31;
        int hashCode4 = this.scaleY == null ? 0 : this.scaleY.hashCode();
        int hashCode5 = Strings.combineBooleanHash((i + hashCode4) * 31, 31, this.withCropping);
        int c = Strings.combineLongHash(Strings.combineLongHash(hashCode5, 31, this.startUs), 31, this.endUs);
        int hashCode6 = this.x == null ? 0 : this.x.hashCode();
        int i6 = (c + hashCode6) * 31;
        int hashCode7 = this.y == null ? 0 : this.y.hashCode();
        int i7 = (i6 + hashCode7) * 31;
        int hashCode8 = this.width == null ? 0 : this.width.hashCode();
        int i8 = (i7 + hashCode8) * 31;
        int hashCode9 = this.height == null ? 0 : this.height.hashCode();
        int d = Utils.combineDoubleHash((i8 + hashCode9) * 31, 31, this.rotation);
        int d2 = Strings.combineBooleanHash(d, 31, this.loop);
        int c2 = Strings.combineLongHash(d2, 31, this.animationOffsetUs);
        // animations, keyframes and blendMode are dereferenced directly, so hashCode needs them
        // non-null, unlike the nullable fields around them.
        int hashCode10 = (this.animations.hashCode() + c2) * 31;
        int c3 = Strings.combineLongHash(Strings.combineLongHash(hashCode10, 31, this.animationStartUs), 31, this.animationEndUs);
        int d3 = Utils.combineDoubleHash(c3, 31, this.naturalSizeScale);
        int hashCode11 = this.censor == null ? 0 : this.censor.hashCode();
        int i13 = (d3 + hashCode11) * 31;
        int hashCode12 = (this.keyframes.hashCode() + i13) * 31;
        // Only the clock's points list enters the hash, while equals compares the whole
        // keyframeClock.
        int hashCode13 = (this.keyframeClock.points.hashCode() + hashCode12) * 31;
        int i14 = this.audioVisualizer == null ? 0 : this.audioVisualizer.hashCode();
        int hashCode14 = (this.blendMode.hashCode() + ((hashCode13 + i14) * 31)) * 31;
        int i15 = this.shapeMask != null ? this.shapeMask.hashCode() : 0;
        // shapeMask is added last, with no further multiply by 31.
        return hashCode14 + i15;
    }

    /**
     * Lists every field as name=value in declaration order, using each value's own string form.
     */
    public final String toString() {
        return "ImageLayerConfig(image=" + this.image + ", scaleX=" + this.scaleX + ", scaleY=" + this.scaleY + ", withCropping=" + this.withCropping + ", startUs=" + this.startUs + ", endUs=" + this.endUs + ", x=" + this.x + ", y=" + this.y + ", width=" + this.width + ", height=" + this.height + ", rotation=" + this.rotation + ", loop=" + this.loop + ", animationOffsetUs=" + this.animationOffsetUs + ", animations=" + this.animations + ", animationStartUs=" + this.animationStartUs + ", animationEndUs=" + this.animationEndUs + ", naturalSizeScale=" + this.naturalSizeScale + ", censor=" + this.censor + ", keyframes=" + this.keyframes + ", keyframeClock=" + this.keyframeClock + ", audioVisualizer=" + this.audioVisualizer + ", blendMode=" + this.blendMode + ", shapeMask=" + this.shapeMask + ")";
    }
}
