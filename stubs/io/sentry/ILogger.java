// Stand-in for Sentry's ILogger (io.sentry), with log under its shrunken name C.
package io.sentry;

public interface ILogger {
    void C(SentryLevel level, String message, Object... args);
}
