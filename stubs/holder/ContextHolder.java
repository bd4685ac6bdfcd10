// Stand-in for Dagger's InstanceFactory (dagger.internal, renamed package holder): holds one
// instance, here the application context.
package holder;

public class ContextHolder {
    public final Object target;

    public ContextHolder(Object target) {
        this.target = target;
    }
}
