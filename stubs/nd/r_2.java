// Stand-in under the shrunken name nd.r_2 for kotlinx.coroutines' SafeCollector: wraps a collector
// with the collecting coroutine's context; j() releases it.
package nd;

import kotlin.coroutines.CoroutineContext;
import md.h;
import tc.c_2;

public final class r_2 extends c_2 {
    public final h collector;
    public final CoroutineContext context;
    public boolean released;

    public r_2(h collector, CoroutineContext context) {
        this.collector = collector;
        this.context = context;
    }

    @Override
    public void j() {
        released = true;
    }
}
