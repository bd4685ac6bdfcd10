// Stand-in for Sentry's Span (io.sentry, shrunken name y3_2): f whether it is finished, b its end
// timestamp (null while open).
package io.sentry;

public class y3_2 implements ISpan {
    public boolean f;
    public Object b;
}
