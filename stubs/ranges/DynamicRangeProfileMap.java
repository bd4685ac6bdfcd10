// Stand-in for CameraX's dynamic-range conversions (renamed package ranges): each profile of the
// platform's DynamicRangeProfiles with the dynamic range (encoding, bit depth) it stands for.
package ranges;

import android.hardware.camera2.params.DynamicRangeProfiles;

import app.camera.quirks.DynamicRange;

import java.util.LinkedHashMap;

public final class DynamicRangeProfileMap {
    public static final LinkedHashMap<Long, DynamicRange> profiles = new LinkedHashMap<>();

    static {
        profiles.put(DynamicRangeProfiles.STANDARD, DynamicRange.SDR);
        profiles.put(DynamicRangeProfiles.HLG10, new DynamicRange(3, 10));
        profiles.put(DynamicRangeProfiles.HDR10, new DynamicRange(4, 10));
        profiles.put(DynamicRangeProfiles.HDR10_PLUS, new DynamicRange(5, 10));
        DynamicRange dolby10 = new DynamicRange(6, 10);
        profiles.put(DynamicRangeProfiles.DOLBY_VISION_10B_HDR_REF, dolby10);
        profiles.put(DynamicRangeProfiles.DOLBY_VISION_10B_HDR_REF_PO, dolby10);
        profiles.put(DynamicRangeProfiles.DOLBY_VISION_10B_HDR_OEM, dolby10);
        profiles.put(DynamicRangeProfiles.DOLBY_VISION_10B_HDR_OEM_PO, dolby10);
        DynamicRange dolby8 = new DynamicRange(6, 8);
        profiles.put(DynamicRangeProfiles.DOLBY_VISION_8B_HDR_REF, dolby8);
        profiles.put(DynamicRangeProfiles.DOLBY_VISION_8B_HDR_REF_PO, dolby8);
        profiles.put(DynamicRangeProfiles.DOLBY_VISION_8B_HDR_OEM, dolby8);
        profiles.put(DynamicRangeProfiles.DOLBY_VISION_8B_HDR_OEM_PO, dolby8);
    }

    /** The first supported profile that stands for range, or null. */
    public static Long findProfile(DynamicRange range, DynamicRangeProfiles supported) {
        for (Long profile : supported.getSupportedProfiles()) {
            if (range.equals(profiles.get(profile))) {
                return profile;
            }
        }
        return null;
    }
}
