package app.media.webp;

import java.io.IOException;

import k2.c0_2;

import o3.g0_2;
import o3.j0_2;
import o3.k_2;
import o3.o_2;
import o3.p_2;
import o3.q_2;

/** Extracts data from the WebP container format. */
public final class WebpExtractor implements o_2 {
  /**
   * Four-byte scratch shared by both signature reads in b.
   */
  public final c0_2 scratch = new c0_2(4);
  public final j0_2 webpReader = new j0_2(-1, -1, "image/webp");

  @Override
  public boolean b(p_2 extractorInput) throws IOException {
    c0_2 data = scratch;
    data.J(4);
    k_2 input = (k_2) extractorInput;
    input.g(data.a, 0, 4, false);
    // A mismatch in bytes 0–3 returns false before anything more is read.
    if (data.B() != 0x52494646) return false;

    // Skips bytes 4–7, so the second compare covers bytes 8–11.
    input.q(4, false);
    data.J(4);
    input.g(data.a, 0, 4, false);
    return data.B() == 0x57454250;
  }

  @Override
  public void e(q_2 extractorOutput) {
    // e, c and a all delegate to webpReader unchanged.
    webpReader.e(extractorOutput);
  }

  @Override
  public int c(p_2 input, g0_2 seekMap) throws IOException {
    return webpReader.c(input, seekMap);
  }

  @Override
  public void a(long position, long timeUs) {
    webpReader.a(position, timeUs);
  }

  @Override
  public void release() {
    // no-op
  }
}
