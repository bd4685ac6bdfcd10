// Stand-in under the shrunken name w.q_2 for camera-pipe's CameraId formatting (b).
package w;

public final class q_2 {
    private q_2() {
    }

    public static String b(String cameraId) {
        return "Camera " + cameraId;
    }
}
