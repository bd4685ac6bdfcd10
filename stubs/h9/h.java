// Stand-in under the shrunken name h9.h for a kotlin-stdlib failure helper: l(message) throws an
// IllegalStateException with the message.
package h9;

public final class h {
    private h() {
    }

    public static void l(String message) {
        throw new IllegalStateException(message);
    }
}
