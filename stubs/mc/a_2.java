// Stand-in under the shrunken name mc.a_2 for a Dagger-style Provider: get().
package mc;

public interface a_2 {
    Object get();
}
