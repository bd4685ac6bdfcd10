// Stand-in under the shrunken name app.media.FloatMath for kotlin-stdlib's kotlin.ranges.RangesKt
// (coerceIn, until) and kotlin.math (roundToInt, roundToLong, toInt): each member hands on to the stdlib.
package app.media;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public abstract class FloatMath {
    public static float clamp(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static double clamp(double value, double min, double max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static int clamp(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static long clamp(long value, long min, long max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static float clampFloat(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static double clampDouble(double value, double min, double max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static int clampInt(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }

    /** from until to, to excluded. */
    public static IntRange until(int from, int to) {
        return RangesKt.until(from, to);
    }

    public static int roundToInt(double value) {
        return kotlin.math.MathKt.roundToInt(value);
    }

    public static int roundToInt(float value) {
        return kotlin.math.MathKt.roundToInt(value);
    }

    public static long roundToLong(double value) {
        return kotlin.math.MathKt.roundToLong(value);
    }

    public static int toInt(double value) {
        return (int) value;
    }
}
