// Stand-in under the shrunken name md.a_2 for the continuation frame of a flow's collect (a
// kotlin ContinuationImpl): p0 the label, n0 the result, m0 the saved collector. Resuming calls
// collect again with the saved collector and this frame.
package md;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import rc.c_2;

public final class a_2 extends ContinuationImpl implements c_2 {
    public final g_2 owner;
    public int p0;
    public Object n0;
    public tc.c_2 m0;

    public a_2(g_2 owner, Continuation<Object> completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    protected Object invokeSuspend(Object result) {
        n0 = result;
        p0 |= Integer.MIN_VALUE;
        return owner.n(m0, this);
    }
}
