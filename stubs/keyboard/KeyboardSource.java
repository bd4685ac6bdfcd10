// Stand-in for Flutter's KeyboardManager (io.flutter.embedding.android, renamed package keyboard):
// its key event responders, the embedder responder first.
package keyboard;

import keystate.KeyEntry;
import keystate.KeyState;

public class KeyboardSource {
    public final KeyEntry[] entries = {new KeyState()};
}
