package app.futures;

import java.util.concurrent.Future;

/** A source future whose value is transformed once it is done. */
public interface PendingFuture extends Future<Object> {
}
