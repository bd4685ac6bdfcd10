// Stand-in under the shrunken name jd.i0_2 for kotlinx's Deferred: w awaits it.
package jd;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Deferred;

public class i0_2 {
    public final Deferred deferred;

    public i0_2(Deferred deferred) {
        this.deferred = deferred;
    }

    public Object w(Object continuation) {
        return deferred.await((Continuation) continuation);
    }
}
