package app.render;

import java.util.ArrayList;

import checks.Preconditions;

public final class VolumeCurve {
    public final long[] timesUs;
    public final double[] volumes;

    /**
     * If j does not pass the last entry's last value, that entry is widened to end at the larger of it and
     * j2. Otherwise a new entry is added. Last (0, 100) plus (80, 150) gives (0, 150).
     */
    public static final void appendRange(ArrayList arrayList, long j, long j2) {
        kotlin.ranges.LongRange timeRange = (kotlin.ranges.LongRange) kotlin.collections.CollectionsKt.lastOrNull(arrayList);
        if (timeRange != null) {
            long j3 = timeRange.getLast();
            if (j <= j3) {
                arrayList.set(arrayList.size() - 1, new kotlin.ranges.LongRange(timeRange.getFirst(), Math.max(j3, j2)));
                return;
            }
        }
        arrayList.add(new kotlin.ranges.LongRange(j, j2));
    }

    public VolumeCurve(long[] jArr, double[] volumes, int kind) {
        this.timesUs = jArr;
        this.volumes = volumes;
        // Only kind 1 is checked to be a valid volume curve
        if (kind == 1) {
            if (jArr.length != volumes.length) {
                Preconditions.fail("Every point needs a volume");
                throw null;
            }
            if (jArr.length == 0) {
                Preconditions.fail("A volume curve needs a point");
                throw null;
            }
        }
    }

    /**
     * Reads four doubles per point, so index 2 uses elements 8 to 11.
     */
    public Transform pointAt(int index) {
        return new Transform(this.volumes[index * 4], this.volumes[(index * 4) + 1], this.volumes[(index * 4) + 2], this.volumes[(index * 4) + 3]);
    }
}
