// Stand-in for a kotlinx.coroutines flow operator's collector (renamed package collect): hands each
// value on to the downstream collector. kind names the operator; every kind passes values through.
package collect;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class WrappingCollector implements FlowCollector<Object> {
    public final FlowCollector<Object> downstream;
    public final int kind;

    public WrappingCollector(FlowCollector<Object> downstream, int kind) {
        this.downstream = downstream;
        this.kind = kind;
    }

    @Override
    public Object emit(Object value, Continuation<? super Unit> continuation) {
        return downstream.emit(value, continuation);
    }
}
