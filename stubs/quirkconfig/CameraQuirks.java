// Stand-in for CameraX's Quirks (androidx.camera.core.impl, shrunken package "quirkconfig"): a
// camera's quirk list, looked up by class.
package quirkconfig;

import java.util.ArrayList;
import java.util.List;

import androidx.camera.core.impl.Quirk;

public class CameraQuirks {
    public final List<Object> quirks;

    public CameraQuirks(List quirks) {
        this.quirks = new ArrayList<Object>(quirks);
    }

    /** The first quirk of that class, or null. */
    public Quirk get(Class<?> type) {
        for (Object quirk : quirks) {
            if (quirk.getClass() == type) {
                return (Quirk) quirk;
            }
        }
        return null;
    }

    public boolean contains(Class<?> type) {
        return get(type) != null;
    }

    /** The quirks' class names, joined with " | ". */
    public static String describe(CameraQuirks quirks) {
        StringBuilder builder = new StringBuilder();
        for (Object quirk : quirks.quirks) {
            if (builder.length() > 0) {
                builder.append(" | ");
            }
            builder.append(quirk.getClass().getSimpleName());
        }
        return builder.toString();
    }
}
