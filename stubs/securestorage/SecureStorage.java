// Stand-in for flutter_secure_storage's FlutterSecureStorage (shrunken package "securestorage"):
// its preferences, charset and options, the retry rule and deleteAll. Plain: no key store here.
package securestorage;

import android.content.SharedPreferences;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class SecureStorage {
    public static final Charset CHARSET = StandardCharsets.UTF_8;

    public final SharedPreferences preferences;
    public final Options options = new Options();

    public SecureStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static final class Options {
        public boolean resetOnError;
    }

    /** Whether a failed operation may be tried once more; plain storage never retries. */
    public static boolean shouldRetryAfterError(SecureStorage storage, String operation, String key, Exception e) {
        return false;
    }

    /** Removes every stored value and reports the outcome. */
    public void deleteAll(Object deleteCallback, ResultCallback callback) {
        preferences.edit().clear().apply();
        callback.onSuccess(null);
    }
}
