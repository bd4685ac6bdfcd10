// Stand-in for media3's FlagSet (androidx.media3.common, shrunken package "player"): a set of
// event flags handed to analytics listeners.
package player;

public final class FlagSet {
}
