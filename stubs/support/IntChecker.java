// Stand-in for ML Kit's argument check (renamed package support): a count or size must not be
// negative.
package support;

public final class IntChecker {
    public static void check(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("negative value: " + value);
        }
    }
}
