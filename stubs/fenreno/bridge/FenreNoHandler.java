// Stand-in for mobile_scanner's MobileScannerHandler (library internal under fenreno.bridge): only
// its event sender.
package fenreno.bridge;

import io.sentry.internal.debugmeta.b_2;

public class FenreNoHandler {
    public final b_2 eventSender = new b_2();
}
