// Stand-in for a provider type under the shrunken name lc.j_2 (a Dagger-style Provider): get().
package lc;

public interface j_2 {
    Object get();
}
