// Stand-in for Firebase's Component (com.google.firebase.components, shrunken package
// "components"): only the factory that makes its instance.
package components;

public final class Component {
    public final ComponentFactory factory;

    public Component(ComponentFactory factory) {
        this.factory = factory;
    }
}
