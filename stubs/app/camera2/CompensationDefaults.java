// Stand-in for camera-pipe-integration's exposure compensation defaults (library internal under
// app.camera2): the range used when the camera reports none.
package app.camera2;

import android.util.Range;

public final class CompensationDefaults {
    public static final Range<Integer> DEFAULT_RANGE = new Range<>(0, 0);

    private CompensationDefaults() {
    }
}
