// Stand-in under the shrunken name md.i0_2 for kotlinx.coroutines' StateFlowKt and FlowKt: b makes a
// MutableStateFlow, i waits for the first value of a flow.
package md;

public final class i0_2 {
    private i0_2() {
    }

    public static s0_2 b(Object initial) {
        return new s0_2(initial);
    }

    public static Object i(Object flow, Object filter, Object continuation) {
        return kotlinx.coroutines.flow.FlowKt.first((kotlinx.coroutines.flow.Flow) flow, (kotlin.coroutines.Continuation) continuation);
    }
}
