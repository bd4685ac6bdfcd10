package app.render;

/** One step of a SpeedRamp: from start to end, fractions of the clip's source span, at speed. */
public final class SpeedSegment {
    public final double start;
    public final double end;
    public final double speed;

    public SpeedSegment(double start, double end, double speed) {
        this.start = start;
        this.end = end;
        this.speed = speed;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SpeedSegment)) return false;
        SpeedSegment that = (SpeedSegment) other;
        return Double.compare(start, that.start) == 0 && Double.compare(end, that.end) == 0 && Double.compare(speed, that.speed) == 0;
    }

    @Override
    public int hashCode() {
        return (Double.hashCode(start) * 31 + Double.hashCode(end)) * 31 + Double.hashCode(speed);
    }

    @Override
    public String toString() {
        return "SpeedSegment(start=" + start + ", end=" + end + ", speed=" + speed + ")";
    }
}
