// Stand-in for Sentry's Scopes under its shrunken name (io.sentry): Sentry's IScopes, as Scopes is
// final. Only named as a type here.
package io.sentry;

public interface k2_2 extends IScopes {
}
