// Stand-in for Sentry's ICurrentDateProvider (io.sentry.transport): the current time in
// milliseconds.
package io.sentry.transport;

public interface ICurrentDateProvider {
    long getCurrentTimeMillis();
}
