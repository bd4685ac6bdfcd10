// Stand-in for Sentry's LazyEvaluator.Evaluator (io.sentry.util, shrunken name g_2): e computes the
// value, which evaluate hands on.
package io.sentry.util;

public interface g_2<T> extends LazyEvaluator.Evaluator<T> {
    T e();

    @Override
    default T evaluate() {
        return e();
    }
}
