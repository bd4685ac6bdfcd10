// Stand-in for a library factory kept in a map (library internal under app.camera.quirks): provide
// makes the state holder for an owner from the two values of its map entry.
package app.camera.quirks;

import state.StateHolder;
import state.StateOwner;

public interface ValueProvider {
    StateHolder provide(StateOwner owner, Object first, Object second);
}
