// Stand-in under the shrunken name j0.v1_2 for CameraX's Quirks: b looks a quirk up by class. The
// plain device has none.
package j0;

import java.util.ArrayList;
import java.util.List;

public class v1_2 {
    public final List<Object> quirks = new ArrayList<>();

    public Object b(Class<?> type) {
        for (Object quirk : quirks) {
            if (quirk.getClass() == type) {
                return quirk;
            }
        }
        return null;
    }
}
