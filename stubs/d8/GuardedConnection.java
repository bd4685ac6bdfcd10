// Stand-in for Play services' own service connection (shrunken package "d8"): a connection that
// ConnectionTracker binds without tracking.
package d8;

import android.content.ServiceConnection;

public interface GuardedConnection extends ServiceConnection {
}
