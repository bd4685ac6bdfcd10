// Stand-in for a Dagger-style provider of datatransport (shrunken package "instances").
package instances;

public interface InstanceProvider {
    Object get();
}
