// Stand-in for a Sentry value under the shrunken name io.sentry.c3_2. Only named as a type here.
package io.sentry;

public class c3_2 {
}
