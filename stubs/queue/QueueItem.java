// Stand-in for a queued item (renamed package queue): its current state and the callback run after
// each change of state.
package queue;

public class QueueItem {
    public QueueState state;
    public final Runnable onStateChanged;

    public QueueItem(Runnable onStateChanged) {
        this.onStateChanged = onStateChanged;
    }
}
