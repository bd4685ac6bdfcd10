// Stand-in for a camera-pipe-integration job registry (library internal under app.tasks2): under
// lock, the jobs still running.
package app.tasks2;

import java.util.LinkedHashSet;
import java.util.Set;

import jobs.SessionHandle;

public class SessionRegistry {
    public final Object lock = new Object();
    public final Set<SessionHandle> sessions = new LinkedHashSet<>();
}
