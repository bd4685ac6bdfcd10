// Stand-in for a Play services sign-in API key (shrunken package "keys"): only constructed here.
package keys;

public final class ScopeCache {
    public final int id;

    public ScopeCache(int id) {
        this.id = id;
    }
}
