// Stand-in for camera-pipe's StreamGraph (library internal under app.camera.tasks): the stream of
// each configured output.
package app.camera.tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StretchPass {
    public final Map planes = new LinkedHashMap();
}
