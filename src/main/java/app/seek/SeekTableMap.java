/*
 * Converts between stream time and byte positions using a seek table. The table has one entry per
 * percent of the duration, and each entry sits on a 0..256 scale of the data length. getSeekPoints
 * turns a time into a byte position by interpolating between neighbouring entries, and getPosition
 * maps a byte position back to a time the same way. A null table makes the stream unseekable, so
 * both directions fall back to the start of the data.
 */
package app.seek;

import common.IntChecker;

import extractor.SeekMap;
import extractor.SeekPoint;

final class SeekTableMap implements Seeker {
    public final long dataStart;
    public final int offsetLimit;
    public final long durationUs;
    public final int bitrate;
    public final long dataLength;
    public final long[] seekTable;
    public final long endPosition;

    public SeekTableMap(long dataStart, int offsetLimit, long durationUs, int bitrate, long dataLength, long[] seekTable) {
        this.dataStart = dataStart;
        this.offsetLimit = offsetLimit;
        this.durationUs = durationUs;
        this.bitrate = bitrate;
        this.dataLength = dataLength;
        this.seekTable = seekTable;
        // endPosition is -1 whenever dataLength is -1, so an unknown length gives no maximum
        // position.
        this.endPosition = dataLength != -1 ? dataStart + dataLength : -1L;
    }

    @Override
    public final long getPosition(long withTimeUs) {
        long requestedResult2 = withTimeUs - this.dataStart;
        // With no table, or with a position at or before offsetLimit bytes past dataStart, the
        // result is time 0.
        if (!this.isSeekable() || requestedResult2 <= (long)this.offsetLimit){
            return 0L;
        }else {
            long[] seekTable2 = this.seekTable;
            // Byte offset mapped onto the table's 0..256 scale, then interpolated between percent entries
            double fraction = (double) requestedResult2 * 256 / this.dataLength;
            int index = IntChecker.binarySearchFloor(seekTable2, (long) fraction, true);
            // The found index counts percent of the duration. E.g. durationUs 10,000,000 and index
            // 50 give left 5,000,000 and right 5,100,000; entries 120 and 136 with fraction 128
            // give delta 0.5 and a result of 5,050,000. Past entry 99, the value 256 stands for
            // the end of the data.
            long left = this.durationUs * (long) index / 100;
            long leftPosition = seekTable2[index];
            long right = this.durationUs * (long) (index + 1) / 100;
            long rightPosition = index == 99 ? 256L : seekTable2[index + 1];
            // Equal neighbouring entries give delta 0 instead of dividing by zero.
            double delta = leftPosition == rightPosition ? 0.0 : (fraction - leftPosition) / (rightPosition - leftPosition);
            return left + Math.round(delta * (right - left));
        }
    }

    @Override
    public final long getStartPosition() {
        return (long) this.offsetLimit + this.dataStart;
    }

    @Override
    public final long getMaxPosition() {
        return this.endPosition;
    }

    @Override
    public final boolean isSeekable() {
        return this.seekTable != null;
    }

    @Override
    public final SeekMap.SeekResult getSeekPoints(long timeUs) {
        if (!this.isSeekable()) {
            // Without a table the only seek point is time 0 at the first byte after offsetLimit.
            SeekPoint p = new SeekPoint(0L, this.dataStart + (long) this.offsetLimit);
            return new SeekMap.SeekResult(p, p);
        }
        long timeUs2 = IntChecker.constrainValue(timeUs, 0L, this.durationUs);
        // Percentage of the duration, interpolated between neighbouring table entries (0..256 scale)
        double percent = (double) timeUs2 * 100 / this.durationUs;
        double pos = 0.0;
        if (!(percent <= 0.0)) {
            if (percent >= 100.0) {
                pos = 256;
            } else {
                int index = (int)percent;
                long[] table = this.seekTable;
                double left = (double) table[index];
                double right = index == 99 ? 256.0 : (double) table[index + 1];
                // E.g. percent 25.5 with table[25]=60 and table[26]=64 gives pos 62. With
                // dataLength 1024 that becomes offset 248, which is then clamped to
                // offsetLimit..dataLength-1 so the point never lands before the start bytes or
                // past the last byte.
                pos = left + (right - left) * (percent - (double)index);
            }
        }

        long offset = IntChecker.constrainValue(Math.round(pos / 256.0 * this.dataLength), offsetLimit, this.dataLength - 1);
        SeekPoint p;
        return new SeekMap.SeekResult(p = new SeekPoint(timeUs2, dataStart + offset), p);
    }

    @Override
    public final int getBitrate() {
        return this.bitrate;
    }

    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }
}
