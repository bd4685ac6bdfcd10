/*
 * Every check returns a constant false, so code that gates a workaround on any of them always
 * takes the normal path; nothing reads the device model.
 */
package app.media;

/**
 * Device checks for the image-capture-with-video quirk. No affected device list is kept in this
 * build, so no device matches.
 */
public final class DeviceFlags {
    private DeviceFlags() {
    }

    public static boolean isFirstAffectedDevice() {
        return false;
    }

    public static boolean isSecondAffectedDevice() {
        return false;
    }

    public static boolean isThirdAffectedDevice() {
        return false;
    }

    public static boolean isFourthAffectedDevice() {
        return false;
    }
}
