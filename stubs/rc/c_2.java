// Stand-in under the shrunken name rc.c_2 for kotlin.coroutines.Continuation; extends the
// stdlib's Continuation so stdlib continuations are handed on as they are.
package rc;

import kotlin.coroutines.Continuation;

public interface c_2 extends Continuation<Object> {
}
