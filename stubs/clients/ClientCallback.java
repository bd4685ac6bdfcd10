// Stand-in for Play services' IAccountAccessor (com.google.android.gms.common.internal, renamed
// package clients): the account handed to a client when it connects. Only named as a type here.
package clients;

public interface ClientCallback {
}
