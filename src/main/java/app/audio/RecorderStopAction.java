package app.audio;

import a5.j1_2;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function0;

public final class RecorderStopAction implements Function0 {
  public final boolean enabled;
  public final AtomicReference recorderRef;

  public RecorderStopAction(boolean outputRequested, AtomicReference recorderRef) {
    this.enabled = outputRequested;
    this.recorderRef = recorderRef;
  }

  @Override
  public Object invoke() {
    // Does nothing unless output was requested. The reference is read once, and a null recorder is
    // skipped.
    if (enabled) {
      Object rec = recorderRef.get();
      if (rec != null) {
        ((j1_2) rec).b();
      }
    }
    return kotlin.Unit.INSTANCE;
  }
}
