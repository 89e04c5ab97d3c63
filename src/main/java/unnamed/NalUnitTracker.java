/*
 * Turns a sequence of typed units into output samples, emitting one sample per unit of type 182.
 * startNalUnit records the type and time and resets per-unit state. consumeData then scans the
 * unit's payload chunks for the byte that sets the keyframe flag. endNalUnit writes a sample
 * spanning from the last stored position to the current one. reset clears the flags and leaves no
 * current type.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzahk;
import com.google.android.gms.internal.ads.zzgtj;

public final class NalUnitTracker {
    public final zzahk outputTrack;
    public long nalTimeUs;
    public long previousTimeUs;
    public boolean awaitingSliceData;
    public boolean sliceStarted;
    public int bytesSeen;
    public int nalType;
    public boolean sampleKeyframe;

    public NalUnitTracker(zzahk outputTrack) {
        this.outputTrack = outputTrack;
    }

    public final void endNalUnit(long position, int offset, boolean shouldOutput) {
        // Requires a start time other than the sentinel value, so startNalUnit must run before
        // endNalUnit.
        zzgtj.i(this.nalTimeUs != -9223372036854775807L);
        if (this.nalType == 182 && shouldOutput && this.sliceStarted) {
            // Sample size is the byte distance from the last stored mark; for example, a mark of
            // 1000 and a position of 1600 give a 600-byte sample.
            long size = position - this.previousTimeUs;
            int flags = 0;
            if (this.sampleKeyframe) {
                flags = 1;
            }
            this.outputTrack.d(this.nalTimeUs, flags, (int) size, offset, null);
        }
        // Type 179 units leave the mark in place, so their bytes count toward the next type-182
        // sample.
        if (this.nalType != 179) {
            this.previousTimeUs = position;
        }
    }

    public final void consumeData(byte[] data, int start, int end) {
        if (this.awaitingSliceData) {
            // Targets the second byte of the unit's data across chunk boundaries: a first chunk
            // with start 10 and end 11 leaves bytesSeen at 1, so a next chunk with start 0 gives
            // index 0.
            int index = (start + 1) - this.bytesSeen;
            if (index < end) {
                // A keyframe is flagged when the top two bits of that byte are zero.
                this.sampleKeyframe = ((data[index] & 0xc0) >> 6) == 0;
                this.awaitingSliceData = false;
                return;
            }
            this.bytesSeen += end - start;
        }
    }

    public final void startNalUnit(int type, long timeUs) {
        this.nalType = type;
        boolean started = true;
        this.sampleKeyframe = false;
        // sliceStarted is true only for types 182 and 179, and only type 182 waits for the
        // keyframe byte.
        if (type != 182) {
            if (type != 179) {
                started = false;
            }
        }
        this.sliceStarted = started;
        this.awaitingSliceData = type == 182;
        this.bytesSeen = 0;
        this.nalTimeUs = timeUs;
    }

    public final void reset() {
        this.sliceStarted = false;
        this.awaitingSliceData = false;
        this.sampleKeyframe = false;
        this.nalType = -1;
    }
}
