// Stand-in under the shrunken name r.k_2 for a CameraX failure callback: h takes the failure.
package r;

public interface k_2 {
    void h(Throwable throwable);
}
