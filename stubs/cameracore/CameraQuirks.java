// Stand-in for CameraX's Quirks (androidx.camera.core.impl, renamed package cameracore): a list of
// quirks, looked up by class.
package cameracore;

import java.util.List;

public class CameraQuirks {
    public final List<Object> quirks;

    public CameraQuirks(List<Object> quirks) {
        this.quirks = quirks;
    }

    /** The first quirk of the given class, or null. */
    public Object get(Class type) {
        for (Object quirk : quirks) {
            if (type.isInstance(quirk)) {
                return quirk;
            }
        }
        return null;
    }
}
