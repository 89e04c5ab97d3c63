/*
 * Looks for a seek point near targetTimeUs by reading up to 112800 bytes (600 packets of 188) into
 * buffer and scanning for packets that carry a timestamp for pid. Each timestamp goes through
 * timestampAdjuster.e before it is compared. The first timestamp past the target, a timestamp
 * close to the target, or the end of the data decides which zzafi result is returned.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzafi;
import com.google.android.gms.internal.ads.zzafj;
import com.google.android.gms.internal.ads.zzafz;
import com.google.android.gms.internal.ads.zzarj;
import com.google.android.gms.internal.ads.zzet;
import com.google.android.gms.internal.ads.zzfi;
import com.google.android.gms.internal.ads.zzfl;

public final class TsSeekPointFinder implements zzafj {
    public final int pid;
    public final zzfi timestampAdjuster;
    public final zzet buffer;

    public TsSeekPointFinder(int pid, zzfi timestampAdjuster, int searchLength) {
        this.pid = pid;
        this.timestampAdjuster = timestampAdjuster;
        this.buffer = new zzet();
    }

    @Override
    public zzafi a(zzafz input, long targetTimeUs) {
        long fileStartPosition = input.zzn();
        // The read is capped by the bytes left, i.e. input.zzo() minus the start position; e.g.
        // 50000 bytes left gives a 50000-byte search.
        int bytesToSearch = (int) Math.min(112800, input.zzo() - fileStartPosition);
        zzet buffer = this.buffer;
        buffer.z(bytesToSearch);
        input.k(buffer.H(), 0, bytesToSearch);
        int endOfMatchingData = buffer.D();
        // -9223372036854775807L marks an unset time
        long firstTimestampBeforeTargetUs = -1L;
        long firstTimestampAfterTargetUs = -9223372036854775807L;
        long firstTimestampBytePosition = -1L;
        // Walk the buffer packet by packet (188 bytes each)
        while (buffer.C() >= 188) {
            int firstSyncBytePosition = zzarj.a(buffer.H(), buffer.F(), endOfMatchingData);
            int endOfPacket = firstSyncBytePosition + 188;
            // A packet that would run past the data read ends the scan.
            if (endOfPacket > endOfMatchingData) {
              break;
            }
            long timestampPositionUs =
                    zzarj.b(buffer, firstSyncBytePosition, pid);
            if (timestampPositionUs != -9223372036854775807L) {
                long timestampUs = timestampAdjuster.e(timestampPositionUs);
                // Past the target: if an earlier timestamp was seen, its packet offset is returned
                // through zzafi.c; otherwise this timestamp and fileStartPosition go to zzafi.a.
                if (timestampUs > targetTimeUs) {
                    if (!(firstTimestampAfterTargetUs == -9223372036854775807L)) {
                        return zzafi.c(fileStartPosition + firstTimestampBytePosition);
                    }

                    return zzafi.a(timestampUs, fileStartPosition);
                }
                // A timestamp less than 100000 below the target is close enough; e.g. target
                // 5000000 and timestamp 4950000 return this packet's offset.
                if (100000 + timestampUs > targetTimeUs) {
                    return zzafi.c(fileStartPosition + firstSyncBytePosition);
                }
                // Keeps the latest timestamp not past the target, with its packet offset in
                // firstTimestampBytePosition.
                firstTimestampAfterTargetUs = timestampUs;
                firstTimestampBytePosition = firstSyncBytePosition;
            }
            buffer.G(endOfPacket);
            firstTimestampBeforeTargetUs = endOfPacket;
        }
        // If no timestamp was seen the result is zzafi.d; otherwise the last timestamp and the
        // offset after the last scanned packet go to zzafi.b.
        if (!(firstTimestampAfterTargetUs != -9223372036854775807L)) {
          return zzafi.d;
        }
        return zzafi.b(firstTimestampAfterTargetUs, fileStartPosition + firstTimestampBeforeTargetUs);
    }

    @Override
    public void zzb() {
        this.buffer.A(zzfl.b, 0);
    }
}
