// Stand-in for camera-pipe's RequestTemplate (androidx.camera.camera2.pipe; library internal under
// app.camera3): a CameraDevice template number and its name.
package app.camera3;

public final class RequestTemplate {
    public final int value;

    public RequestTemplate(int value) {
        this.value = value;
    }

    public static String describe(int value) {
        switch (value) {
            case 1:
                return "TEMPLATE_PREVIEW";
            case 2:
                return "TEMPLATE_STILL_CAPTURE";
            case 3:
                return "TEMPLATE_RECORD";
            case 4:
                return "TEMPLATE_VIDEO_SNAPSHOT";
            case 5:
                return "TEMPLATE_ZERO_SHUTTER_LAG";
            case 6:
                return "TEMPLATE_MANUAL";
            default:
                return "UNKNOWN-" + value;
        }
    }
}
