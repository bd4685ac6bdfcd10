package app.png;

import java.io.IOException;

import o3.g0_2;
import o3.j0_2;
import o3.o_2;
import o3.p_2;
import o3.q_2;

/**
 * Forwards every extractor call to one image extractor set up for "image/png". release() does
 * nothing, so this adapter never releases the delegate.
 */
public final class PngExtractorAdapter implements o_2 {
    public final j0_2 imageExtractor = new j0_2(35152, 2, "image/png");

    @Override
    public final void a(long position, long timeUs) {
        imageExtractor.a(position, timeUs);
    }

    @Override
    public final boolean b(p_2 extractorInput) throws IOException {
        return imageExtractor.b(extractorInput);
    }

    @Override
    public final int c(p_2 extractorInput, g0_2 positionHolder) throws IOException {
        return imageExtractor.c(extractorInput, positionHolder);
    }

    @Override
    public final void e(q_2 extractorOutput) {
        imageExtractor.e(extractorOutput);
    }

    @Override
    public final void release() {
    }
}
