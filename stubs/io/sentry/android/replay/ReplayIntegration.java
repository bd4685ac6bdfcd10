// Stand-in for Sentry's ReplayIntegration (io.sentry.android.replay): only named as a type here.
package io.sentry.android.replay;

public class ReplayIntegration {
}
