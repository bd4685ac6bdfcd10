// Stand-in for Sentry Android's feedback shake detector (io.sentry.android.core, shrunken name
// b2_2): only named as a type here.
package io.sentry.android.core;

public class b2_2 {
}
