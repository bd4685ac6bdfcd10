// Stand-in for camera-pipe's legacy-device check (library internal under app.camera3): whether the
// camera's hardware level is LEGACY.
package app.camera3;

import android.hardware.camera2.CameraCharacteristics;

public final class SdkCheck {
    private SdkCheck() {
    }

    public static boolean isSupported(CameraCharacteristicsWrapper characteristics) {
        Object level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        return level instanceof Integer && (Integer) level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
    }
}
