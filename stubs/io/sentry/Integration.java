// Stand-in for Sentry's Integration (io.sentry): only named as a type here.
package io.sentry;

public interface Integration {
}
