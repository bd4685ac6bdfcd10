// Stand-in for datatransport's SQLiteEventStore.Function (shrunken package "store"): work done
// with a database in a transaction.
package store;

public interface StoreFunction {
    Object apply(Object input);
}
