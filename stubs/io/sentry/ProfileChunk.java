// Stand-in for Sentry's ProfileChunk (io.sentry): a chunk of profile data; t0 is the value set
// after it is built.
package io.sentry;

public class ProfileChunk {
    public final Object[] values;
    public final SentryOptions options;
    public Object t0;

    public ProfileChunk(Object a, Object b, Object c, Object d, Object e, Object f, SentryOptions options) {
        this.values = new Object[] {a, b, c, d, e, f};
        this.options = options;
    }
}
