// Stand-in for a Dagger-style provider of datatransport (shrunken package "providers").
package providers;

public interface Source {
    Object get();
}
