// Stand-in for a datatransport scheduling component (shrunken package "scheduling"): only named as
// a type here.
package scheduling;

public interface StoreHandle {
}
