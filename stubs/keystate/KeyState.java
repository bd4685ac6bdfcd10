// Stand-in for Flutter's KeyEmbedderResponder (io.flutter.embedding.android, renamed package
// keystate): the keys held down, physical key to logical key. No key events here, so none are.
package keystate;

import java.util.HashMap;
import java.util.Map;

public class KeyState implements KeyEntry {
    public final Map<Long, Long> pressed = new HashMap<>();
}
