// Stand-in for a pool of queued items (library internal under app.timeline): the pending and the
// finished items, the entries by key, and how an item is dispatched.
package app.timeline;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import queue.QueueItem;

public abstract class ConnectionPool {
    public final Set<QueueItem> pending = new LinkedHashSet<>();
    public final Set<QueueItem> finished = new LinkedHashSet<>();
    public final Map<Object, Object> entries = new HashMap<>();

    public abstract void dispatch(QueueItem item);
}
