package app.render;

import java.util.List;

import app.media.AnimationUtils;

/**
 * A layer's shape mask: the shape, its box (x, y the centre, width and height, fractions of the
 * frame), rotation in degrees, feather, corner radius, invert and mirror, and optional keyframes
 * (Keyframe, ascending timeUs) that move the box over time.
 */
public final class MaskProvider {
    public final ShapeType shape;
    public final double x;
    public final double y;
    public final double width;
    public final double height;
    public final double rotation;
    public final double feather;
    public final double cornerRadius;
    public final boolean invert;
    public final boolean mirrored;
    public final List keyframes;

    public MaskProvider(ShapeType shape, double x, double y, double width, double height, double rotation, double feather, double cornerRadius, boolean invert, boolean mirrored, List keyframes) {
        this.shape = shape;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.feather = feather;
        this.cornerRadius = cornerRadius;
        this.invert = invert;
        this.mirrored = mirrored;
        this.keyframes = keyframes;
    }

    /** The mask at timeUs: the keyframe before and after it eased by the earlier one's curve. */
    public FrameTransform transformAt(long timeUs) {
        if (keyframes.isEmpty()) {
            return new FrameTransform(shape, x, y, width, height, rotation, feather, cornerRadius, invert, mirrored);
        }
        Keyframe first = (Keyframe) keyframes.get(0);
        Keyframe last = (Keyframe) keyframes.get(keyframes.size() - 1);
        Keyframe from = first;
        Keyframe to = first;
        double t = 0;
        if (timeUs >= last.timeUs) {
            from = to = last;
        } else if (timeUs > first.timeUs) {
            for (int i = 1; i < keyframes.size(); i++) {
                to = (Keyframe) keyframes.get(i);
                if (to.timeUs > timeUs) {
                    from = (Keyframe) keyframes.get(i - 1);
                    break;
                }
            }
            t = to.timeUs > from.timeUs ? AnimationUtils.applyEasing(from.curve, (double) (timeUs - from.timeUs) / (to.timeUs - from.timeUs)) : 1;
        }
        return new FrameTransform(shape, from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t, from.width + (to.width - from.width) * t,
                from.height + (to.height - from.height) * t, from.rotation + (to.rotation - from.rotation) * t,
                from.feather + (to.feather - from.feather) * t, cornerRadius, invert, mirrored);
    }
}
