// Stand-in under the shrunken name q5.b_2 for androidx.window's Consumer: takes one value.
package q5;

public interface b_2 {
    void accept(Object value);
}
