// Stand-in under the shrunken name h9.h for kotlin-stdlib failure helpers: l(message) throws an
// IllegalStateException with the message, i() a NoSuchElementException.
package h9;

import java.util.NoSuchElementException;

public final class h {
    private h() {
    }

    public static void l(String message) {
        throw new IllegalStateException(message);
    }

    public static void i() {
        throw new NoSuchElementException();
    }
}
