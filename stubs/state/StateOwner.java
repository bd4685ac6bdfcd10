// Stand-in for the owner a kotlinx.coroutines state cell is made for (shrunken package "state"):
// only named as a type here.
package state;

public interface StateOwner {
}
