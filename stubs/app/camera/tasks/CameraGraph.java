// Stand-in for camera-pipe's CameraGraph (library internal under app.camera.tasks): under lock,
// whether it is closed, its owner's current session, and the streams of its outputs.
package app.camera.tasks;

import java.util.concurrent.atomic.AtomicReference;

import session.Session;

public class CameraGraph {
    public final Object lock = new Object();
    public boolean closed;
    public final Owner owner = new Owner();
    public StretchPass stretchPass;

    /** What holds the graph's session. */
    public static final class Owner {
        public final AtomicReference<Session> current = new AtomicReference<>();
    }
}
