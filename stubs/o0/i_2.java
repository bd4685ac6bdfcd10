// Stand-in under the shrunken name o0.i_2 for CameraX's ListFuture: o0 its completer, set once.
package o0;

import concurrent.Completer;

public class i_2 {
    public Completer o0;
}
