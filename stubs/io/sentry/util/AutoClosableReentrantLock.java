// Stand-in for Sentry's AutoClosableReentrantLock (io.sentry.util): a locks it (acquire), close
// unlocks it.
package io.sentry.util;

import java.util.concurrent.locks.ReentrantLock;

public class AutoClosableReentrantLock extends ReentrantLock implements AutoCloseable {
    public AutoClosableReentrantLock a() {
        lock();
        return this;
    }

    @Override
    public void close() {
        unlock();
    }
}
