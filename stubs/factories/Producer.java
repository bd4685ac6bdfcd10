// Stand-in for a Dagger-style factory of datatransport (shrunken package "factories").
package factories;

public interface Producer {
    Object get();
}
