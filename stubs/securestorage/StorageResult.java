// Stand-in for flutter_secure_storage's write callback (shrunken package "securestorage").
package securestorage;

public interface StorageResult {
    void onSuccess(Object result);

    void onError(Exception e);
}
