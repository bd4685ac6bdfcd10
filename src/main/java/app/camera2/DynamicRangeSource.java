package app.camera2;

import android.hardware.camera2.params.DynamicRangeProfiles;

import app.camera.quirks.DynamicRange;

import java.util.Set;

/**
 * Source of the supported dynamic ranges, their capture request constraints and the
 * underlying dynamic range profiles.
 */
public interface DynamicRangeSource {
    Set getSupportedDynamicRanges();

    /**
     * Constraints for one supported dynamic range.
     */
    Set getCaptureRequestConstraints(DynamicRange dynamicRange);

    /**
     * May be null, as in the default source.
     */
    DynamicRangeProfiles getDynamicRangeProfiles();
}
