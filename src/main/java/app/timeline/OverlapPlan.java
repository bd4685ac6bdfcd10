/*
 * Holds three long timing values for an overlap between an outgoing and an incoming clip, fixed
 * once constructed. equals, hashCode and toString all treat the three fields in declaration order,
 * giving the class value semantics over them.
 */
package app.timeline;

import app.callbacks.Strings;

/**
 * Timing of an overlap between an outgoing and an incoming clip: the output duration and
 * the source positions of the outgoing tail and the incoming head.
 */
public final class OverlapPlan {
    public final long outputDurationUs;
    public final long outgoingTailSourceUs;
    public final long incomingHeadSourceUs;

    public OverlapPlan(long outputDurationUs, long outgoingTailSourceUs, long incomingHeadSourceUs) {
        this.outputDurationUs = outputDurationUs;
        this.outgoingTailSourceUs = outgoingTailSourceUs;
        this.incomingHeadSourceUs = incomingHeadSourceUs;
    }

    /**
     * Two plans are equal only when all three long fields match exactly.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OverlapPlan)) {
            return false;
        }
        OverlapPlan overlapPlan = (OverlapPlan) other;
        if (this.outputDurationUs != overlapPlan.outputDurationUs) {
            return false;
        }
        if (this.outgoingTailSourceUs != overlapPlan.outgoingTailSourceUs) {
            return false;
        }
        if (this.incomingHeadSourceUs != overlapPlan.incomingHeadSourceUs) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Starts from the first field's Long.hashCode times 31, folds in outgoingTailSourceUs
        // through Strings.combineLongHash with multiplier 31, then adds the last field's
        // Long.hashCode without a further multiply.
        int c = Strings.combineLongHash(Long.hashCode(this.outputDurationUs) * 31, 31, this.outgoingTailSourceUs);
        long j = this.incomingHeadSourceUs;
        return c + Long.hashCode(j);
    }

    public final String toString() {
        return "OverlapPlan(outputDurationUs=" + this.outputDurationUs + ", outgoingTailSourceUs=" + this.outgoingTailSourceUs + ", incomingHeadSourceUs=" + this.incomingHeadSourceUs + ")";
    }
}
