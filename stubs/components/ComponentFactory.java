// Stand-in for Firebase's ComponentFactory (com.google.firebase.components, shrunken package
// "components"): makes a component's instance from a container.
package components;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
