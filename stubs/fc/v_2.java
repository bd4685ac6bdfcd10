// Stand-in for a kotlinx.coroutines flow collector wrapper under the shrunken name fc.v_2: kind
// picks how values are passed on to the wrapped collector.
package fc;

import md.h;

public final class v_2 implements h {
    public final h collector;
    public final int kind;

    public v_2(h collector, int kind) {
        this.collector = collector;
        this.kind = kind;
    }
}
