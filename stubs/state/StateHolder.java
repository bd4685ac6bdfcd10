// Stand-in for a kotlinx.coroutines state cell (shrunken package "state"): a kind and the value
// it holds.
package state;

public class StateHolder {
    public final int kind;
    public volatile Object value;

    public StateHolder(int kind) {
        this.kind = kind;
    }
}
