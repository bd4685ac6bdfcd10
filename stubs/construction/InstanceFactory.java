// Stand-in for Gson's ObjectConstructor (com.google.gson.internal, renamed package construction):
// makes a new instance.
package construction;

public interface InstanceFactory<T> {
    T construct();
}
