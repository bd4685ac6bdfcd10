// Stand-in for kotlin.coroutines.jvm.internal.SuspendLambda as a base for the app's Kotlin
// hand-written suspend lambdas: the stdlib class is internal to Kotlin code, and tc.h's Java
// create/invokeSuspend bridges (e/i) read as a suspend method and a clashing override there. The
// Kotlin subclass overrides create and invokeSuspend itself; the stdlib class runs the coroutine.
package tc;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class SuspendLambdaBase extends SuspendLambda {
    public SuspendLambdaBase(int arity, Continuation completion) {
        super(arity, completion);
    }
}
