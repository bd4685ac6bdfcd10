// Stand-in for Sentry's Span (io.sentry, shrunken name y3_2): a span, read through Sentry's ISpan.
package io.sentry;

public abstract class y3_2 implements ISpan {
}
