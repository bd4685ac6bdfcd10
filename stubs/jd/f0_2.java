// Stand-in under the shrunken name jd.f0_2 for kotlinx's ensureActive (j) and coroutineScope (h).
package jd;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class f0_2 {
    private f0_2() {
    }

    public static void j(CoroutineContext context) {
        kotlinx.coroutines.JobKt.ensureActive(context);
    }

    public static Object h(Function2 block, Object continuation) {
        return kotlinx.coroutines.CoroutineScopeKt.coroutineScope(block, (Continuation) continuation);
    }
}
