// Stand-in under the shrunken name nc.j_2 for Kotlin's lazy { } (kotlin.LazyKt.lazy, a
// SynchronizedLazyImpl): built from a Function0, getValue() runs it once. The stdlib's lazy does the work.
package nc;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class j_2 {
    private final Lazy lazy;

    public j_2(Function0 initializer) {
        this.lazy = LazyKt.lazy(initializer);
    }

    public Object getValue() {
        return lazy.getValue();
    }
}
