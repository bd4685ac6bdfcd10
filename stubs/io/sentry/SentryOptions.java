// Stand-in for Sentry's SentryOptions (io.sentry): the getters the app's merged classes call, with
// Sentry's defaults. No Sentry here: nothing is sent.
package io.sentry;

public class SentryOptions {
    private final ILogger logger = (level, message, args) -> { };
    private final FeedbackOptions feedbackOptions = new FeedbackOptions();
    private final SessionReplayOptions sessionReplay = new SessionReplayOptions();
    private final ReplayController replayController = () -> { };
    private String dsn;
    private String release;
    private String environment = "production";
    private String orgId;

    public ILogger getLogger() {
        return logger;
    }

    public long getFlushTimeoutMillis() {
        return 15000;
    }

    public long getShutdownTimeoutMillis() {
        return 2000;
    }

    public Dsn retrieveParsedDsn() {
        return new Dsn(dsn);
    }

    public String getRelease() {
        return release;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getEffectiveOrgId() {
        return orgId;
    }

    public FeedbackOptions getFeedbackOptions() {
        return feedbackOptions;
    }

    public SessionReplayOptions getSessionReplay() {
        return sessionReplay;
    }

    public ReplayController getReplayController() {
        return replayController;
    }

    /** Sentry's Dsn under its shrunken field: b the public key (the user part of the DSN). */
    public static final class Dsn {
        public final String b;

        public Dsn(String dsn) {
            String key = null;
            if (dsn != null) {
                String userInfo = java.net.URI.create(dsn).getUserInfo();
                key = userInfo == null ? null : userInfo.split(":")[0];
            }
            this.b = key;
        }
    }

    /** Sentry's SentryFeedbackOptions; x holds the shake setting. */
    public static final class FeedbackOptions {
        public final ShakeOptions x = new ShakeOptions();
    }

    /** Sentry's SentryReplayOptions: a segment is cut every 5 minutes, a session ends after an hour. */
    public static final class SessionReplayOptions {
        public long getSessionSegmentDuration() {
            return 300000;
        }

        public long getSessionDuration() {
            return 3600000;
        }
    }

    /** Sentry's ReplayController; stop ends the recording. */
    public interface ReplayController {
        void stop();
    }

    public static final class ShakeOptions {
        public boolean onShakeEnabled;

        public boolean isOnShakeEnabled() {
            return onShakeEnabled;
        }
    }
}
