package app.timeline;

import app.render.EqualizerConfig;
import app.audio.PcmProcessor;
import java.util.List;
import lang.ObjectUtils;
import util.Indexes;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ListIterator;

/**
 * Pure-function utilities for building, configuring, and running a chain of {@link PcmProcessor}s over a
 * chunk of PCM bytes.
 */
public abstract class AudioEffects {

  /**
   * Apply the audio effects chain to {@code pcmBytes} and return the processed PCM bytes. The chain
   * order is fixed: equalizer → gain. The EQ is included only when its curve is not flat, the gain
   * only when it differs from 1. If nothing is active, returns {@code pcmBytes} unchanged.
   *
   * <p>The bytes are handed to each processor in native byte order.
   *
   * @param pcmBytes source audio bytes
   * @param sampleRate sample rate in Hz
   * @param channelCount channel count
   * @param deltaGain gain factor (null or 1 = unchanged)
   * @param eqGains optional EQ configuration; null or a flat curve omits the EQ stage
   * @return processed bytes
   * @throws PcmProcessor.ProcessingException when a processor rejects the chain configuration
   */
  public static byte[] applyAudioEffects(
      byte[] pcmBytes,
      int sampleRate,
      int channelCount,
      Float deltaGain,
      EqualizerConfig eqGains) throws PcmProcessor.ProcessingException {

    List processors = Indexes.createListBuilder();

    // The EQ stage is added only for a non-null, non-flat curve.
    if (eqGains != null) {
      EqualizerConfig toUse = eqGains.isFlat() ? null : eqGains;
      if (toUse != null) processors.add(new EqualizerAudioProcessor(toUse));
    }

    if (deltaGain != null && !ObjectUtils.approxEquals(deltaGain, 1.0f)) {
      processors.add(new GainAudioProcessor(deltaGain));
    }

    processors = Indexes.build(processors);
    // With no active stage or empty input, the same array is returned, not a copy.
    if (processors.isEmpty() || pcmBytes.length == 0) return pcmBytes;

    // Last argument is the sample encoding.
    PcmProcessor.Format format = new PcmProcessor.Format(sampleRate, channelCount, 2);
    byte[] current = pcmBytes;

    // Each stage consumes the previous stage's output, so the EQ always runs before the gain.
    ListIterator iterator = processors.listIterator(0);
    while (iterator.hasNext()) {
      PcmProcessor p = (PcmProcessor) iterator.next();
      // configure runs before isActive is checked, so a stage that turns itself off for this
      // format is skipped and current passes through unchanged.
      p.configure(format);
      if (!p.isActive()) continue;

      p.setMode(PcmProcessor.Mode.BUFFER);
      // A new direct buffer in native order, sized exactly to the current data, is built for every
      // stage.
      ByteBuffer inputBuffer =
          ByteBuffer.allocateDirect(current.length).order(ByteOrder.nativeOrder());
      inputBuffer.put(current);
      inputBuffer.flip();

      p.queueInput(inputBuffer);
      ByteBuffer out = p.getOutput();

      // The output is copied into a fresh array before reset, so the result no longer depends on
      // the processor's buffer.
      byte[] result = new byte[out.remaining()];
      out.get(result);
      p.reset();
      current = result;
    }
    return current;
  }
}
