// Stand-in under the shrunken name app.media.dd for androidx.core's Preconditions: f throws an
// IllegalStateException with the message unless the expression holds.
package app.media;

public final class dd {
    private dd() {
    }

    public static void f(String message, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
