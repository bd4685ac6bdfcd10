// Stand-in for CameraX's DisplayRotationListener holder (library internal under app.camera.quirks):
// the orientation listener, the listeners told of rotation changes and the last rotation, all
// guarded by lock.
package app.camera.quirks;

import android.view.OrientationEventListener;

import java.util.ArrayList;
import java.util.List;

public class DisplayRotationTracker {
    public final Object lock = new Object();
    public final OrientationEventListener orientationListener;
    public final List<Object> listeners = new ArrayList<>();
    public int rotation = OrientationEventListener.ORIENTATION_UNKNOWN;

    public DisplayRotationTracker(OrientationEventListener orientationListener) {
        this.orientationListener = orientationListener;
    }
}
