// Stand-in for Sentry's PropagationContext (io.sentry) under its shrunken fields: a the trace id,
// e the baggage.
package io.sentry;

import io.sentry.protocol.SentryId;

public final class PropagationContext {
    public final SentryId a = new SentryId();
    public final Baggage e = new Baggage();
}
