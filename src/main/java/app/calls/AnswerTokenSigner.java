package app.calls;

import android.content.Context;

public final class AnswerTokenSigner {

    public static final AnswerTokenSigner instance = new AnswerTokenSigner();

    /**
     * HMAC of the call id under a per-install random secret, carried by the answer intent
     * so that the answering side can check it.
     */
    public String sign(android.content.Context context, String callId) {
        // Every failure is rethrown unchanged through sneakyThrow. Checked exceptions are not
        // wrapped.
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            byte[] secret;
            // Locking the shared instance means one process creates at most one secret.
            synchronized (this) {
                // commit() is synchronous so two racing first-callers read back the same secret.
                android.content.SharedPreferences prefs =
                        context.getSharedPreferences("roda_calls", Context.MODE_PRIVATE);
                String encoded = prefs.getString("answer_secret", null);
                if (encoded != null) {
                    secret = android.util.Base64.decode(encoded, android.util.Base64.NO_WRAP);
                } else {
                    // 32 random bytes, stored as 44 Base64 characters.
                    secret = new byte[32];
                    new java.security.SecureRandom().nextBytes(secret);
                    prefs.edit().putString("answer_secret",
                            android.util.Base64.encodeToString(secret, android.util.Base64.NO_WRAP)).commit();
                }
            }
            mac.init(new javax.crypto.spec.SecretKeySpec(secret, "HmacSHA256"));
            byte[] tag = mac.doFinal(callId.getBytes(kotlin.text.Charsets.UTF_8));
            // URL-safe without line breaks: a 32-byte tag becomes 44 characters, padding included.
            return android.util.Base64.encodeToString(tag, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows any exception, checked or not, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes this cast unchecked, so checked exceptions escape undeclared.
        throw (T) thrown;
    }
}
