// Stand-in for mobile_scanner's MobileScannerStartParameters (shrunken package "startup"): what a
// started scanner camera reports back to Dart.
package startup;

public final class CameraStartInfo {
    public final double width;
    public final double height;
    public final int naturalDeviceOrientation;
    public final boolean handlesCropAndRotation;
    public final long textureId;
    public final int sensorOrientation;
    public final int currentTorchState;
    public final int numberOfCameras;
    public final int cameraDirection;

    public CameraStartInfo(double width, double height, int naturalDeviceOrientation, boolean handlesCropAndRotation,
            long textureId, int sensorOrientation, int currentTorchState, int numberOfCameras, int cameraDirection) {
        this.width = width;
        this.height = height;
        this.naturalDeviceOrientation = naturalDeviceOrientation;
        this.handlesCropAndRotation = handlesCropAndRotation;
        this.textureId = textureId;
        this.sensorOrientation = sensorOrientation;
        this.currentTorchState = currentTorchState;
        this.numberOfCameras = numberOfCameras;
        this.cameraDirection = cameraDirection;
    }
}
