// Stand-in for media3's Assertions under the shrunken name app.media.c0_2: e and h throw an
// IllegalArgumentException unless the expression holds.
package app.media;

public final class c0_2 {
    private c0_2() {
    }

    public static void e(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void h(boolean expression, String format, Object argument) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(format, argument));
        }
    }
}
