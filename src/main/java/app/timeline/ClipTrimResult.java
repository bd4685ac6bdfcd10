package app.timeline;

import app.callbacks.Strings;
import app.callbacks.Utils;
import app.render.SpeedRamp;
import lang.ObjectUtils;

/** Trimmed source range of a clip together with its speed ramp. */
public final class ClipTrimResult {

  /** Trim in microseconds within the source media */
  public final long sourceStartUs;

  /** Trim out microseconds within the source media */
  public final long sourceEndUs;

  /** Resulting speed ramp, or null */
  public final SpeedRamp speedRamp;

  /**
   * Stores the values as given: nothing checks that start precedes end, and speedRamp may be null.
   */
  public ClipTrimResult(
      long sourceStartUs,
      long sourceEndUs,
      SpeedRamp speedRamp) {

    this.sourceStartUs = sourceStartUs;
    this.sourceEndUs = sourceEndUs;
    this.speedRamp = speedRamp;
  }

  /**
   * Equal only when both trim bounds match exactly and the ramps are equal by ObjectUtils.equal.
   */
  @Override public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof ClipTrimResult)) return false;
    ClipTrimResult other = (ClipTrimResult) obj;
    return this.sourceStartUs == other.sourceStartUs
        && this.sourceEndUs == other.sourceEndUs
        && ObjectUtils.equal(this.speedRamp, other.speedRamp);
  }

  @Override public int hashCode() {
    int hash = Strings.combineLongHash(Long.hashCode(sourceStartUs) * 31, 31, sourceEndUs);
    // A null ramp adds 0. A non-null ramp adds only its steps' hash, so ramps that are equal must
    // also have equal steps hashes.
    return hash + (speedRamp == null ? 0 : speedRamp.steps.hashCode());
  }

  @Override public String toString() {
    return Utils.newBuilderLong("ClipTrimResult(sourceStartUs=", sourceStartUs, ", sourceEndUs=")
        .append(sourceEndUs)
        .append(", speedRamp=")
        .append(speedRamp)
        .append(")")
        .toString();
  }
}
