// Reaches members that Sentry's jar keeps package-private or private and the app's merged classes
// call from outside its package: the parsed DSN's public key, a shutdown hook integration's hook
// thread, and a profile chunk's content type (set by its builder).
package io.sentry;

import java.lang.reflect.Field;

public final class SentryAccess {
    private SentryAccess() {
    }

    public static String publicKey(SentryOptions options) {
        return options.retrieveParsedDsn().getPublicKey();
    }

    public static Thread hook(ShutdownHookIntegration integration) {
        return integration.getHook();
    }

    public static void contentType(ProfileChunk chunk, String contentType) {
        try {
            Field field = ProfileChunk.class.getDeclaredField("contentType");
            field.setAccessible(true);
            field.set(chunk, contentType);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
