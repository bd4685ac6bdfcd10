// Stand-in for a library's default-value marker (renamed package defaults).
package defaults;

public final class Defaults {
    public static final Object VALUE = new Object();
}
