// Stand-in for a datatransport event's metadata row (shrunken package "store"): a name and a value.
package store;

public final class Metadata {
    public final String key;
    public final String value;

    public Metadata(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
