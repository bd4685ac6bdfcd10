// Stand-in for Sentry's IntegrationUtils under its shrunken name (io.sentry.util): a records an
// integration's name in the SDK version, handing on to IntegrationUtils.
package io.sentry.util;

public final class a_2 {
    private a_2() {
    }

    public static void a(String integrationName) {
        IntegrationUtils.addIntegrationToSdkVersion(integrationName);
    }
}
