// Stand-in for media3's ExportResult under its shrunken name a5.l0_2: the app.export.ExportResult
// stand-in.
package a5;

public final class l0_2 extends app.export.ExportResult {
    public l0_2(int videoDecision) {
        super(videoDecision);
    }
}
