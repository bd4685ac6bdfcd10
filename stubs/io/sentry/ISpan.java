// Stand-in for Sentry's ISpan (io.sentry): only named as a type here.
package io.sentry;

public interface ISpan {
}
