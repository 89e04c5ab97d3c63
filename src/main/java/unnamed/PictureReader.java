/*
 * Tracks NAL units of a stream and, at each access unit delimiter, passes metadata for the
 * preceding sample to the track output. Callers store SPS and PPS entries, then call startNalUnit
 * when a unit begins and finishNalUnit when it ends. A sample's key-frame flag builds up over its
 * units and is reported when the next delimiter closes it. reset clears only the started flag, so
 * the stored entries and positions survive it.
 */
package unnamed;

import android.util.SparseArray;

import com.google.android.gms.internal.ads.zzahk;
import com.google.android.gms.internal.ads.zzgn;
import com.google.android.gms.internal.ads.zzgo;
import com.google.android.gms.internal.ads.zzgw;

public final class PictureReader {
    /**
     * Entries are keyed by each entry's d field, and SparseArray.append replaces any existing
     * entry that has the same key.
     */
    public final SparseArray spsArray;
    public final SparseArray ppsArray;
    public final zzahk trackOutput;
    public long frameTimestamp;
    public long sliceTimestamp;
    public long previousFrameTimestamp;
    public long previousSliceTimestamp;
    /**
     * Set by startNalUnit and changed to 24 after each finishNalUnit, so a second finish without a
     * new start no longer matches the delimiter check.
     */
    public int nalType;
    public boolean randomAccessFlag;
    public boolean hasRandomAccess;
    public boolean started;

    public final byte[] scratchBuffer;

    /**
     * started begins false, so the first delimiter only records positions and passes nothing to
     * the output.
     */
    public PictureReader(zzahk trackOutput, boolean filterSeiNalUnits, boolean filterAudNalUnits) {
        super();

        this.trackOutput = trackOutput;

        spsArray = new SparseArray();
        ppsArray = new SparseArray();

        scratchBuffer = new byte[128];
        new zzgw(scratchBuffer, 0,0);

        started   = false;
    }

    public final void appendSps(zzgo sps) {
        spsArray.append(sps.d, sps);
    }

    public final void appendPps(zzgn pps) {
        ppsArray.append(pps.a, pps);
    }

    public final void reset() {
        started = false;
    }

    /**
     * Only records its arguments, and finishNalUnit makes every decision. In finishNalUnit, the
     * timestamp argument is used as a stream position, while pesTimeUs is the value passed on as
     * the sample time.
     */
    public final void startNalUnit(long timestamp, int type, long pesTimeUs, boolean sampleIsKeyframe) {
        nalType          = type;
        sliceTimestamp   = pesTimeUs;
        frameTimestamp   = timestamp;
        randomAccessFlag = sampleIsKeyframe;
    }

    public final boolean finishNalUnit(long position, int bytesWrittenPastPosition, boolean endOfSegment) {

        // NAL type 9 is an access unit delimiter: emit the previous sample
        if (nalType == 9) {
            if (
                    endOfSegment
                            && started
            ) {
                // For example, a unit recorded at position 1000 and finished at position 1500 with
                // 4 bytes written past it gives frameLength 4 + 500 = 504.
                int frameLength = bytesWrittenPastPosition + (int)(position - frameTimestamp);

                // Nothing is emitted when the previous time equals -9223372036854775807L or when
                // both stored positions are equal, which would give a zero size.
                if ((previousSliceTimestamp != -9223372036854775807L) && (frameTimestamp != previousFrameTimestamp))
                    trackOutput.d(previousSliceTimestamp,  hasRandomAccess ? 1 : 0, (int)(frameTimestamp - previousFrameTimestamp), frameLength,null);
            }

            // This unit's position and time become the start of the next sample, and clearing
            // hasRandomAccess makes each sample's key-frame status start fresh.
            previousFrameTimestamp = frameTimestamp;
            previousSliceTimestamp = sliceTimestamp;
            hasRandomAccess          = false;

            started = true;
        }

        // Type 5, an IDR slice, always sets the flag, while type 1 sets it only when the caller
        // marked the sample as a keyframe.
        hasRandomAccess |= ((nalType == 5) || (randomAccessFlag && (nalType == 1)));

        // 24 matches none of 9, 5 or 1, so this unit is not counted again if finish is called
        // twice.
        nalType = 24;

        return hasRandomAccess;
    }
}
