// Stand-in for Sentry's IScopes (io.sentry): options, flush and profile chunk capture.
package io.sentry;

public interface IScopes {
    SentryOptions getOptions();

    void flush(long timeoutMillis);

    void captureProfileChunk(ProfileChunk profileChunk);
}
