// Stand-in under the shrunken name app.media.je for kotlin-stdlib's kotlin.comparisons
// compareValues (a), handed on to the stdlib.
package app.media;

public final class je {
    private je() {
    }

    public static int a(Comparable a, Comparable b) {
        return kotlin.comparisons.ComparisonsKt.compareValues(a, b);
    }
}
