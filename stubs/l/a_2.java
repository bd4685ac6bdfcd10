// Stand-in under the shrunken name l.a_2 for androidx.arch's Function: apply_2 maps one value.
package l;

public interface a_2 {
    Object apply_2(Object input);
}
