// Stand-in under the shrunken name md.i0_2 for kotlinx.coroutines' StateFlowKt: b makes a
// MutableStateFlow.
package md;

public final class i0_2 {
    private i0_2() {
    }

    public static s0_2 b(Object initial) {
        return new s0_2(initial);
    }
}
