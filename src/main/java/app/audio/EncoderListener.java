package app.audio;

import a5.j0_2;
import a5.j1_2;
import a5.l0_2;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class EncoderListener implements j1_2.c_2 {
  public final CountDownLatch latch;
  public final AtomicReference resultRef;

  public EncoderListener(CountDownLatch latch, AtomicReference resultRef) {
    this.latch = latch;
    this.resultRef = resultRef;
  }

  @Override
  public void a(a5.j_2 editedMediaItem, l0_2 exportResult) {
    // Success leaves resultRef untouched, so the waiter finds no error stored.
    latch.countDown();
  }

  @Override
  public void b(a5.j_2 editedMediaItem, l0_2 exportResult, j0_2 exportError) {
    // Set before counting down, so a thread returning from await sees the error.
    resultRef.set(exportError);
    latch.countDown();
  }
}
