// Stand-in for flutter_secure_storage's operation callback (shrunken package "securestorage").
package securestorage;

public interface ResultCallback {
    void onSuccess(Object result);

    void onError(Exception e);
}
