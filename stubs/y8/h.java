// Stand-in under the shrunken name y8.h for Play services' OnFailureListener.
package y8;

public interface h {
    void onFailure(Exception e);
}
