// Stand-in for kotlinx.coroutines' Mutex (shrunken package "locks"): hands on to the served
// kotlinx Mutex. lock is a suspend function (its last parameter is the continuation).
package locks;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

public final class SuspendMutex {
    private final Mutex mutex = MutexKt.Mutex(false);

    public Object lock(Continuation<? super Unit> continuation) {
        return mutex.lock(null, continuation);
    }

    public void unlock(Object owner) {
        mutex.unlock(owner);
    }
}
