// Stand-in for a Sentry session-replay record (library internal): ordered by key, then by its
// secondary key.
package records;

public class SortableEntry {
    public final String key;
    private final long secondary;

    public SortableEntry(String key, long secondary) {
        this.key = key;
        this.secondary = secondary;
    }

    public long secondaryKey() {
        return secondary;
    }
}
