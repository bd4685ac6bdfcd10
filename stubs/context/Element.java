// Stand-in for a context element of the library internals (renamed package context). Only named as
// a type here.
package context;

public interface Element {
}
