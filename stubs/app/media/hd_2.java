// Stand-in under the shrunken name app.media.hd_2 for kotlin-stdlib's ResultKt: b is
// throwOnFailure, handed on to the stdlib.
package app.media;

import kotlin.ResultKt;

public final class hd_2 {
    private hd_2() {
    }

    public static void b(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
