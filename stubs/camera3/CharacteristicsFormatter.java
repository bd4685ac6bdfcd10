// Stand-in for camera-pipe's CameraId text (shrunken package "camera3"): a camera id as logs show
// it.
package camera3;

public final class CharacteristicsFormatter {
    public static String format(String cameraId) {
        return "CameraId-" + cameraId;
    }
}
