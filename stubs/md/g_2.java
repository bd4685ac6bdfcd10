// Stand-in under the shrunken name md.g_2 for kotlinx.coroutines' Flow: n is collect.
package md;

import rc.c_2;

public interface g_2 {
    Object n(h collector, c_2 continuation);
}
