// Stand-in under the shrunken name z.f_2 for camera-pipe's lock owner token (q0).
package z;

public final class f_2 {
    public static final Object q0 = new Object();

    private f_2() {
    }
}
