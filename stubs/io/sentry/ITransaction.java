// Stand-in for Sentry's ITransaction (io.sentry): only named as a type here.
package io.sentry;

public interface ITransaction extends ISpan {
}
