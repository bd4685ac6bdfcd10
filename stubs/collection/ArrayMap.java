// Stand-in for androidx.collection's ArrayMap (shrunken package "collection"): a plain map.
package collection;

import java.util.HashMap;

public class ArrayMap<K, V> extends HashMap<K, V> {
}
