// Stand-in under the shrunken name nd.c_2 for kotlinx.coroutines' flow NULL symbol holder: b is
// the marker that stands for null in a state flow.
package nd;

import pd.u_2;

public final class c_2 {
    public static final u_2 b = new u_2("NULL");

    private c_2() {
    }
}
