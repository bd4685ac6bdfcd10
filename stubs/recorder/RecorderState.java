// Stand-in for a recorder's state (shrunken package "recorder"): the resource to release and
// whether it is active.
package recorder;

import resources.Releasable;

public class RecorderState {
    public Releasable releasable;
    public boolean active;
}
