// Stand-in under the shrunken name t1.b_2 for a DataStore request: only named as a type here.
package t1;

public interface b_2 {
}
