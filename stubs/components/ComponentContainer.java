// Stand-in for Firebase's ComponentContainer (com.google.firebase.components, shrunken package
// "components"): only named as a type here.
package components;

public interface ComponentContainer {
}
