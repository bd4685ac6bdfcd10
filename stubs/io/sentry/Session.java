// Stand-in for Sentry's Session (io.sentry): X is when it started (shrunken name).
package io.sentry;

import java.util.Date;

public class Session {
    public Date X;
}
