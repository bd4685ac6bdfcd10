// Stand-in under the shrunken name y8.g_2 for Play services' OnCanceledListener: j is onCanceled.
package y8;

public interface g_2 {
    void j();
}
