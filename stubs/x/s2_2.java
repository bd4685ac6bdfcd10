// Stand-in under the shrunken name x.s2_2 for camera-pipe's open attempt (a: the camera, or null).
package x;

public class s2_2 {
    public final h a;

    public s2_2(h camera) {
        this.a = camera;
    }
}
