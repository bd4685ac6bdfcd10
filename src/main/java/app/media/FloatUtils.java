/*
 * Tests a float against a fixed absolute tolerance; 5e-7 counts as zero.
 */
package app.media;

public final class FloatUtils {
    private FloatUtils() {
    }

    /** Whether value is within 1e-6 of zero. */
    public static boolean isNearZero(float value) {
        return Math.abs(value) < 1e-6f;
    }
}
