// Stand-in under the shrunken name tc.c_2 for kotlinx.coroutines' SafeCollector base: a flow
// collector that j() releases once the collection ends.
package tc;

import md.h;

public abstract class c_2 implements h {
    public abstract void j();
}
