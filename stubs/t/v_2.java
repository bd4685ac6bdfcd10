// Stand-in under the shrunken name t.v_2 for camera-pipe's camera controller; no camera device is here, so each request fails.
package t;

import java.util.List;
import java.util.Map;

public class v_2 {
    public static v_2 m(v_2 controller) {
        return controller;
    }

    private static jd.s_2 failed() {
        kotlinx.coroutines.CompletableDeferred deferred = kotlinx.coroutines.CompletableDeferredKt.CompletableDeferred(null);
        deferred.completeExceptionally(new IllegalStateException("No camera device"));
        return new jd.s_2(deferred);
    }

    public jd.i0_2 e(Map values, b1_2 request, j0.t0_2 options) {
        return failed();
    }

    public jd.i0_2 a(Map values, b1_2 request, j0.t0_2 options) {
        return failed();
    }

    public jd.i0_2 c(List first, List second, List third) {
        return failed();
    }
}
