// Stand-in for CameraX's GroupableFeature (shrunken package "capture"): the feature type it sets.
package capture;

import featuretypes.CaptureFeature;

public interface CaptureFeatureSource {
    CaptureFeature getFeature();
}
