// Stand-in for Sentry's Sentry (io.sentry): the current scopes. No Sentry here: plain scopes with
// default options; flush and capture do nothing.
package io.sentry;

public final class Sentry {
    private static final SentryOptions OPTIONS = new SentryOptions();
    private static final IScopes SCOPES = new IScopes() {
        @Override
        public SentryOptions getOptions() {
            return OPTIONS;
        }

        @Override
        public void flush(long timeoutMillis) {
        }

        @Override
        public void captureProfileChunk(ProfileChunk profileChunk) {
        }
    };

    private Sentry() {
    }

    public static IScopes getCurrentScopes() {
        return SCOPES;
    }
}
