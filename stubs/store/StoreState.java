// Stand-in for DataStore's State (androidx.datastore.core, shrunken package "store"): only named
// as a type here.
package store;

public class StoreState {
}
