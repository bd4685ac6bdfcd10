// Stand-in for CameraX's camera capture callbacks collection (shrunken package "capture").
package capture;

import java.util.ArrayList;
import java.util.List;

public class CallbackCollection {
    public final List<Object> callbacks = new ArrayList<>();
}
