// Stand-in under the shrunken name md.s0_2 for kotlinx.coroutines' MutableStateFlow: g() the
// value, i(expect, update) compare-and-set. Hands on to the served kotlinx MutableStateFlow.
package md;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class s0_2 {
    public final MutableStateFlow<Object> flow;

    public s0_2(Object initial) {
        this.flow = StateFlowKt.MutableStateFlow(initial);
    }

    public Object g() {
        return flow.getValue();
    }

    public boolean i(Object expect, Object update) {
        return flow.compareAndSet(expect, update);
    }
}
