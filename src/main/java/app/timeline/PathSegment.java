package app.timeline;

/** One step of a mask outline: MoveTo, LineTo, CubicTo or ClosePath. */
public abstract class PathSegment {
}
