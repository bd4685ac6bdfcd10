// Stand-in for a suspend block of the DataStore/flow internals (shrunken package "tasks"): kind
// picks the block; owner and continuation are what it was made with.
package tasks;

public class TaskBlock {
    public final Object owner;
    public final Object continuation;
    public final int kind;

    public TaskBlock(Object owner, Object continuation, int kind) {
        this.owner = owner;
        this.continuation = continuation;
        this.kind = kind;
    }
}
