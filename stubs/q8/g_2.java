// Stand-in for Guava's UnmodifiableIterator as ML Kit copies it (shrunken package "q8"): an
// iterator that cannot remove.
package q8;

import java.util.Iterator;

public abstract class g_2 implements Iterator {
    protected g_2(int kind) {
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
