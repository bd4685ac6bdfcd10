// Stand-in for Guava's ImmutableCollection as ML Kit copies it (library internal under
// app.call.notify; Guava's own cannot be subclassed outside its package): a read-only collection
// that copies its elements into an array.
package app.call.notify;

import java.util.AbstractCollection;

public abstract class AbstractEventCollection extends AbstractCollection {
    /** Copies the elements to the start of dst; returns how many. */
    public abstract int copyInto(Object[] dst);
}
