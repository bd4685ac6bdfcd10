// Stand-in under the shrunken name o0.a_2 for CameraX's AsyncFunction: apply gives a future.
package o0;

import listenable.ListenableFuture;

public interface a_2 {
    ListenableFuture apply(Object input) throws Exception;
}
