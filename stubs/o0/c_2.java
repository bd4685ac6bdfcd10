// Stand-in under the shrunken name o0.c_2 for a CameraX callback type: only named as a type here.
package o0;

public interface c_2 {
}
