// Stand-in under the shrunken name x.o3_2 for camera-pipe's camera opener; no camera device is here, so no camera opens.
package x;

public class o3_2 {
    public Object b(String cameraId, c1_2 config, Object retry, Object continuation) {
        return new s2_2(null);
    }
}
