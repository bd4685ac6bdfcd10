// Stand-in for a queued item's state (renamed package queue): the action run on entering it, the
// reference whose target may be retained, and the item's key.
package queue;

public class QueueState {
    public final Runnable action;
    public final Ref ref;
    private final Object key;

    public QueueState(Runnable action, Ref ref, Object key) {
        this.action = action;
        this.ref = ref;
        this.key = key;
    }

    public Object key() {
        return key;
    }

    /** The reference a state keeps. */
    public static class Ref {
        public final Target target;

        public Ref(Target target) {
            this.target = target;
        }
    }

    /** What a reference points at. */
    public interface Target {
        boolean isRetained();
    }
}
