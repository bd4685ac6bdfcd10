// Stand-in for DataStore's Preferences.Key (androidx.datastore.preferences.core, renamed package
// state): a preference's name; keys with the same name are equal.
package state;

public final class StateKey {
    public final String name;

    public StateKey(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StateKey && ((StateKey) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
