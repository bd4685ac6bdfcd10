// Stand-in for sentry-native's NativeScope (io.sentry.ndk): the native scope calls. No native
// Sentry here: they do nothing.
package io.sentry.ndk;

public final class NativeScope {
    private NativeScope() {
    }

    public static void nativeAddAttachmentBytes(byte[] bytes, String fileName) {
    }
}
