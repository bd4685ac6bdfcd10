// Stand-in for Sentry's SentryId (io.sentry.protocol): a 32-hex-digit id; EMPTY_ID is all zeros.
package io.sentry.protocol;

import java.util.UUID;

public final class SentryId {
    public static final SentryId EMPTY_ID = new SentryId("00000000000000000000000000000000");

    private final String value;

    public SentryId() {
        this(UUID.randomUUID().toString().replace("-", ""));
    }

    public SentryId(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SentryId && ((SentryId) o).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
