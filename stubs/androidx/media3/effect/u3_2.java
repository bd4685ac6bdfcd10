// Stand-in for media3's GL failure helper under its shrunken name u3_2: h rethrows a GL failure
// unchecked; it never returns.
package androidx.media3.effect;

public final class u3_2 {
    private u3_2() {
    }

    public static void h(Exception e) {
        throw new IllegalStateException(e);
    }
}
