// Stand-in under the shrunken name ab.b_2 for Dagger's Provider: get().
package ab;

public interface b_2 extends mc.a_2 {
}
