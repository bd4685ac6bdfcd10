// Stand-in for Sentry's SpanFinishedCallback (io.sentry, shrunken name b4_2): c is told of a
// finished span.
package io.sentry;

public interface b4_2 {
    void c(y3_2 span);
}
