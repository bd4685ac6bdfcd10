// Stand-in under the shrunken name md.h for kotlinx.coroutines' FlowCollector: only named as a
// type here.
package md;

public interface h {
}
