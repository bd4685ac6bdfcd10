package extraction;

/** What EncodeTask kind 1 hands to CaptureSessionHolder.process; no file reads a member of it. */
public final class ExtractionParams {
}
