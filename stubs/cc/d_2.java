// Stand-in under the shrunken name cc.d_2 for a kotlin-stdlib map builder: a HashMap with an
// initial capacity.
package cc;

import java.util.HashMap;

public class d_2 extends HashMap<String, Object> {
    public d_2(int initialCapacity) {
        super(initialCapacity);
    }
}
