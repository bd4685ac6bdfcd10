// Stand-in for kotlin-stdlib's error(message) built from parts (library internal under app.log):
// IllegalStateException with the parts joined.
package app.log;

public final class StateErrors {
    public static void fail(String prefix, Object value, String suffix) {
        throw new IllegalStateException(prefix + value + suffix);
    }
}
