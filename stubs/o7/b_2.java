// Stand-in under the shrunken name o7.b_2 for Play services' OnSuccessListener: a is onSuccess.
package o7;

public interface b_2 {
    void a(Object result);
}
