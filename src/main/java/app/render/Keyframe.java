package app.render;

/** One keyframe of a shape mask: its box (fractions of the frame), rotation, feather and easing. */
public final class Keyframe {
    public final long timeUs;
    public final double x;
    public final double y;
    public final double width;
    public final double height;
    public final double rotation;
    public final double feather;
    public final String curve;

    public Keyframe(long timeUs, double x, double y, double width, double height, double rotation, double feather, String curve) {
        this.timeUs = timeUs;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.feather = feather;
        this.curve = curve;
    }
}
