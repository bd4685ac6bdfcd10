// Stand-in for camera-pipe's 3A controller (library internal under app.camera.tasks). No camera
// here: an update of the AE, AF and AWB modes and regions completes at once, changing nothing.
package app.camera.tasks;

import app.camera.update.Update3AResult;
import app.camera3.AeMode;
import app.camera3.AfMode;
import app.camera3.AwbMode;

import java.util.List;

public final class Camera3ATasks {
    public static Update3AResult update3A(Object controller, AeMode aeMode, AfMode afMode, AwbMode awbMode,
                                          Object flashMode, List aeRegions, List afRegions, List awbRegions,
                                          int defaults) {
        return new Update3AResult();
    }
}
