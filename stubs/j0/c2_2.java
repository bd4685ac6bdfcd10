// Stand-in under the shrunken name j0.c2_2 for a CameraX session feature set: c tells whether a
// session's operating mode is to be read.
package j0;

public class c2_2 {
    public final boolean enabled;

    public c2_2(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean c() {
        return enabled;
    }
}
