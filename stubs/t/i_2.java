// Stand-in under the shrunken name t.i_2 for Flutter's MouseCursorPlugin: Y the view whose cursor
// it sets, m0 the cached cursor-name-to-code map.
package t;

import java.util.HashMap;

public class i_2 {
    public static HashMap<String, Object> m0;

    public Object Y;
}
