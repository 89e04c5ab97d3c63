/*
 * Maps between playback time and byte position for a stream timed by a 100-entry table of
 * contents, each entry a position in 256ths of the data size. getSeekPoints turns a time into one
 * position and toMillis turns a position back into a time, both interpolating linearly between
 * table entries. Without a table, the only seek point is time 0 at dataStart plus minPosition, and
 * every position maps to 0.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzagv;
import com.google.android.gms.internal.ads.zzagz;
import com.google.android.gms.internal.ads.zzahc;
import com.google.android.gms.internal.ads.zzfl;

import java.util.Objects;

public final class XingSeekMap implements TimeSource {
    public final long dataStart;
    public final int minPosition;
    public final long durationUs;
    public final int averageBitrate;
    public final long dataSize;
    public final long[] tableOfContents;
    public final long dataEnd;

    public XingSeekMap(long dataStart, int minPosition, long durationUs, int averageBitrate, long dataSize, long[] tableOfContents) {
        this.dataStart = dataStart;
        this.minPosition = minPosition;
        this.durationUs = durationUs;
        this.averageBitrate = averageBitrate;
        this.dataSize = dataSize;
        this.tableOfContents = tableOfContents;
        // dataEnd stays -1 when dataSize is -1, and otherwise is dataStart + dataSize, such as
        // 1,000 + 50,000 = 51,000.
        dataEnd = dataSize != -1 ? dataStart + dataSize : -1L;
    }

    public static XingSeekMap create(ChunkHeader chunkHeader, long positionAfterTags) {
        long durationUs = chunkHeader.getDurationUs();
        // A duration of Long.MIN_VALUE + 1 yields no map at all.
        if (durationUs == -9223372036854775807L) {
            return null;
        }
        zzagv format = chunkHeader.format;
        return new XingSeekMap(positionAfterTags, format.c, durationUs, format.f, chunkHeader.size, chunkHeader.tableEntries);
    }

    @Override
    public final zzagz getSeekPoints(long timeUs) {
        if (!this.zzb()) {
            zzahc startPoint = new zzahc(0L, this.dataStart + this.minPosition);
            return new zzagz(startPoint, startPoint);
        }
        long durationUs = this.durationUs;
        // Reads zzfl.a; the value is not used.
        String unused = zzfl.a;
        // Times outside 0..durationUs are clamped first. As a worked case, durationUs 10,000,000
        // and timeUs 2,500,000 give percent 25.0, so index 25 with a zero fraction leaves
        // scaledPosition at tableOfContents[25]. If that entry is 64, the fraction is 0.25, and
        // with dataSize 1,000,000 the offset is 250,000.
        long clampedTimeUs = Math.max(0L, Math.min(timeUs, durationUs));
        double percent = (clampedTimeUs * 100.0d) / durationUs;
        double scaledPosition = 0.0d;
        if (!(percent <= 0.0d)) {
            if (percent >= 100.0d) {
                scaledPosition = 256.0d;
            } else {
                int index = (int) percent;
                long[] tableOfContents = this.tableOfContents;
                Objects.requireNonNull(tableOfContents);
                double entry = tableOfContents[index];
                // Index 99 has no next entry, so its span ends at 256, the full data size.
                scaledPosition = entry + ((percent - index) * ((index == 99 ? 256.0d : tableOfContents[index + 1]) - entry));
            }
        }
        double fraction = scaledPosition / 256.0d;
        long dataSize = this.dataSize;
        // The offset is kept between minPosition and dataSize - 1, so the result never falls
        // before minPosition or past the last byte.
        long offset = Math.max(this.minPosition, Math.min(Math.round(fraction * dataSize), dataSize - 1));
        long position = this.dataStart + offset;
        zzahc seekPoint;
        return new zzagz(seekPoint = new zzahc(clampedTimeUs, position), seekPoint);
    }

    @Override
    public final long toMillis(long position) {
        if (this.zzb()) {
            long offset = position - this.dataStart;
            if (offset > this.minPosition) {
                long[] tableOfContents = this.tableOfContents;
                Objects.requireNonNull(tableOfContents);
                // An offset of 250,000 in a dataSize of 1,000,000 scales to 64.0. The index comes
                // from zzfl.N on that value, and the time is interpolated between that index's
                // time and the next index's time.
                double scaledPosition = (offset * 256.0d) / this.dataSize;
                int index = zzfl.N(tableOfContents, (long) scaledPosition, true, true);
                long timeUs = this.getTimeUsForTableIndex(index);
                long entry = tableOfContents[index];
                int nextIndex = index + 1;
                long nextTimeUs = this.getTimeUsForTableIndex(nextIndex);
                double fraction = 0.0d;
                long nextEntry = 256;
                if (index != 99) {
                    nextEntry = tableOfContents[nextIndex];
                }
                // Equal neighbouring entries would divide by zero, so the fraction stays 0 and the
                // index's own time is returned.
                if (entry != nextEntry) {
                    fraction = (scaledPosition - entry) / (nextEntry - entry);
                }
                return timeUs + Math.round(fraction * (nextTimeUs - timeUs));
            }
        }
        return 0L;
    }

    public final long getTimeUsForTableIndex(int index) {
        // Each index is one percent of the duration, such as 10,000,000 * 25 / 100 = 2,500,000,
        // and index 100 gives the full duration.
        return (this.durationUs * index) / 100;
    }

    @Override
    public final long zza() {
        return this.durationUs;
    }

    @Override
    public final boolean zzb() {
        return this.tableOfContents != null;
    }

    @Override
    public final long zzg() {
        return this.dataEnd;
    }

    @Override
    public final int zzh() {
        return this.averageBitrate;
    }

    @Override
    public boolean zzj() {
        return SeekableDefaults.isDefaultSeekable(this);
    }
}
