// Stand-in under the shrunken name q.b_2 for camera2's DeviceQuirks: a the quirks of this device,
// a() gets them.
package q;

import j0.v1_2;

public final class b_2 {
    public static final v1_2 a = new v1_2();

    private b_2() {
    }

    public static v1_2 a() {
        return a;
    }
}
