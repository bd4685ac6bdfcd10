// Stand-in for Sentry's LazyEvaluator.Evaluator (io.sentry.util, shrunken name g_2): e computes the
// value.
package io.sentry.util;

public interface g_2<T> {
    T e();
}
