// Stand-in under the shrunken name x1.c_2 for DataStore's update block wrapper: a suspend
// transform handed on as a Function2 (value, continuation).
package x1;

import kotlin.jvm.functions.Function2;

public final class c_2 implements Function2<Object, Object, Object> {
    public final Function2 transform;
    public final Object continuation;
    public final int kind;

    public c_2(Function2 transform, Object continuation, int kind) {
        this.transform = transform;
        this.continuation = continuation;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value, Object continuation) {
        return transform.invoke(value, continuation);
    }
}
