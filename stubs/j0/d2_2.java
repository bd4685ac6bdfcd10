// Stand-in under the shrunken name j0.d2_2 for a CameraX session type: h is its operating mode
// (0 regular, 1 high speed, other values custom).
package j0;

public class d2_2 {
    public final int h;

    public d2_2(int h) {
        this.h = h;
    }
}
