// Stand-in for CameraX's emulator check (shrunken package "device"): whether the build looks like
// an emulator's.
package device;

import android.os.Build;

public final class EmulatorCheck {
    private EmulatorCheck() {
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu");
    }
}
