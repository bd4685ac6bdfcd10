// Stand-in for CameraX's feature-combination feature types (shrunken package "featuretypes").
package featuretypes;

public enum CaptureFeature {
    DYNAMIC_RANGE,
    FPS_RANGE,
    VIDEO_STABILIZATION,
    IMAGE_FORMAT,
    RECORDING_QUALITY
}
