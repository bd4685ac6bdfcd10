// Stand-in for a Sentry Android callback type (io.sentry.android.core, shrunken name u1) with its
// one shrunken member b().
package io.sentry.android.core;

public interface u1 {
    void b();
}
