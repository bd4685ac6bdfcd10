// Stand-in for DataStore's init-tasks block (shrunken package "store"): reads the initial data of
// the store.
package store;

import kotlin.jvm.functions.Function0;

public class InitTasksBlock implements Function0<Object> {
    public final StoreEngine store;
    public final Object initializer;
    public final Object continuation;

    public InitTasksBlock(StoreEngine store, Object initializer, Object continuation) {
        this.store = store;
        this.initializer = initializer;
        this.continuation = continuation;
    }

    @Override
    public Object invoke() {
        return store.readInitialData(true);
    }
}
