// Stand-in for media3's ListenerSet (androidx.media3.common.util, shrunken package "listeners"):
// only its two callback types, an event for one listener and the end of an iteration with the
// flags seen.
package listeners;

import player.FlagSet;

public final class ListenerSet {
    public interface Event {
        void invoke(Object listener);
    }

    public interface IterationFinishedEvent {
        void invoke(Object listener, FlagSet flags);
    }
}
