// Stand-in under the shrunken name jd.s_2 for kotlinx's Deferred awaited as r.
package jd;

import kotlinx.coroutines.Deferred;

public class s_2 extends i0_2 {
    public s_2(Deferred deferred) {
        super(deferred);
    }

    public Object r(Object continuation) {
        return w(continuation);
    }
}
