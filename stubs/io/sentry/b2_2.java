// Stand-in for Sentry's ProfileChunk builder under its shrunken name (io.sentry): the values of a
// profile chunk, a to g.
package io.sentry;

public class b2_2 {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
}
