// Stand-in for Sentry's SentryLevel (io.sentry): the level of a log line or event.
package io.sentry;

public enum SentryLevel {
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    FATAL
}
