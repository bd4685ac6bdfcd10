// Stand-in under the shrunken name t.o1_2 for camera-pipe's graph session; no camera device is here.
package t;

import java.util.Map;

public class o1_2 {
    public static Object m(o1_2 owner, b1_2 request, Map values, j0.t0_2 options, Object continuation) {
        throw new IllegalStateException("No camera device");
    }
}
