// Stand-in under the shrunken name x.b0_2 for camera-pipe's open result (device and camera).
package x;

public class b0_2 {
    public final Object device;
    public final Object camera;

    public b0_2(Object device, Object camera) {
        this.device = device;
        this.camera = camera;
    }
}
