// Stand-in for Sentry's Scopes under its shrunken name (io.sentry): its options.
package io.sentry;

public class k2_2 {
    private final SentryOptions options = new SentryOptions();

    public SentryOptions getOptions() {
        return options;
    }
}
