package app.timeline;

import app.logging.AppLog;
import java.io.File;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Export callback: stores a SuccessResult or an ErrorResult in result, then opens the latch so the
 * waiting thread can read it.
 */
public final class TranscodeListener implements a5.j1_2.c_2 {
    public final File outputFile;
    public final AtomicReference result;
    public final TempFileCleaner transcoder;
    public final CountDownLatch completionLatch;

    public TranscodeListener(File outputFile, TempFileCleaner transcoder, AtomicReference result, CountDownLatch completionLatch) {
        this.outputFile = outputFile;
        this.transcoder = transcoder;
        this.result = result;
        this.completionLatch = completionLatch;
    }

    @Override
    public final void a(final a5.j_2 composition, final a5.l0_2 exportResult) {
        composition.getClass();
        final int i = AppLog.logLevel;
        File file = this.outputFile;
        AppLog.info("Transcoding completed: " + file.getAbsolutePath());
        MediaHelper mediaHelper = this.transcoder.mediaHelper;
        String absolutePath = file.getAbsolutePath();
        absolutePath.getClass();
        // The format probe only feeds the log line below; the result does not depend on it.
        VideoFormatInfo videoFormat = mediaHelper.getVideoFormat(absolutePath);
        AppLog.info("Transcoded output: isHevc=" + videoFormat.isHevc + ", bitDepth=" + videoFormat.bitDepth + ", isHdr=" + videoFormat.isHdr);
        // The result is set before countDown, so a thread released by the latch always sees it.
        this.result.set(new SuccessResult(Objects.requireNonNull(file.getAbsolutePath())));
        this.completionLatch.countDown();
    }

    @Override
    public final void b(final a5.j_2 composition, final a5.l0_2 exportResult, final a5.j0_2 exportError) {
        composition.getClass();
        final int i = AppLog.logLevel;
        String message = "Transcoding failed: " + exportError.getMessage();
        AppLog.error("ProVideoEditor-Renderer", message);
        // Drops the partial output. The failure is reported through result, not thrown.
        this.outputFile.delete();
        this.result.set(new ErrorResult(exportError));
        this.completionLatch.countDown();
    }
}
