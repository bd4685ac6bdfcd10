// Stand-in for a pool of queued items (renamed package queue): the pending and the finished items,
// the entries, and how an item is dispatched.
package queue;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class QueuePool {
    public final Set<QueueItem> pending = new LinkedHashSet<>();
    public final Set<QueueItem> finished = new LinkedHashSet<>();
    public final ArrayList<Object> entries = new ArrayList<>();

    public abstract void dispatch(QueueItem item);
}
