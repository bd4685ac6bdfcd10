// Stand-in for sentry_flutter's SentryFlutterPlugin (io.sentry.flutter): the Companion helpers the
// app's merged classes call (scope and replay set-up). The scope helpers hand on to Sentry's scope;
// no replay recorder or integration here: the others do nothing and return Unit. The members are
// static so that Kotlin callers (SentryFlutterPlugin.Companion.c(...)) and Java callers reach them
// alike.
package io.sentry.flutter;

import io.sentry.IScope;
import io.sentry.Integration;
import io.sentry.protocol.SentryId;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;

public class SentryFlutterPlugin {
    /** A replay step that the app runs on the main thread; no Sentry here: it does nothing. */
    public static void d(io.sentry.android.replay.ReplayIntegration replay, SafeReplayRecorderCallbacks callbacks, ReplayFlushListener listener) {
    }

    public static final class Companion {
        /** Sets a context value on the scope. */
        public static void c(String key, Object value, IScope scope) {
            scope.setContexts(key, value);
        }

        /** Sets the replay id on the scope, if asked to. */
        public static void f(Ref.BooleanRef shouldSet, SentryId replayId, IScope scope) {
            if (shouldSet.element) {
                scope.setReplayId(replayId);
            }
        }

        /** Makes the replay recorder from its callbacks. */
        public static Object g(SafeReplayRecorderCallbacks callbacks) {
            return Unit.INSTANCE;
        }

        /** Configures one integration. */
        public static Object a(Integration integration) {
            return Unit.INSTANCE;
        }
    }
}
