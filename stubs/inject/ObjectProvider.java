// Stand-in for Dagger's Provider (javax.inject, renamed package inject): supplies an instance.
package inject;

public interface ObjectProvider {
    Object get();
}
