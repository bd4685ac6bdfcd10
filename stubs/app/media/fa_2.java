// Stand-in under the shrunken name app.media.fa_2 for Guava's Longs: b is hashCode.
package app.media;

public final class fa_2 {
    private fa_2() {
    }

    public static int b(long value) {
        return Long.hashCode(value);
    }
}
