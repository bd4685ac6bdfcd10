// Stand-in for a Sentry utility object (io.sentry.util, shrunken name h). Only created here.
package io.sentry.util;

public class h {
}
