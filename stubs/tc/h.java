// Stand-in under the shrunken name tc.h for kotlin.coroutines.jvm.internal.SuspendLambda (the base
// of a suspend lambda): e = create, i = invokeSuspend. The stdlib class runs the coroutine.
package tc;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class h extends SuspendLambda {
    public h(int arity, Continuation completion) {
        super(arity, completion);
    }

    public abstract Continuation e(Object value, Continuation completion);

    public abstract Object i(Object result);

    @Override
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return e(value, completion);
    }

    @Override
    protected Object invokeSuspend(Object result) {
        return i(result);
    }
}
