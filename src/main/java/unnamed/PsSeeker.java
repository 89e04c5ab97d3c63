/*
 * Finds a seek point by reading a window of up to 20000 bytes from the input's current position
 * into scratch and scanning it for 442 start codes. Each timestamp found is read by
 * PsTimestampReader, mapped through timestampAdjuster and compared with the target time. The scan
 * returns at the first timestamp that is close enough to the target or past it; otherwise it skips
 * the rest of that unit and keeps going.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzafi;
import com.google.android.gms.internal.ads.zzafj;
import com.google.android.gms.internal.ads.zzafz;
import com.google.android.gms.internal.ads.zzet;
import com.google.android.gms.internal.ads.zzfi;
import com.google.android.gms.internal.ads.zzfl;

public final class PsSeeker implements zzafj {

    public final zzet scratch;
    public final zzfi timestampAdjuster;

    public PsSeeker(zzfi timestampAdjuster, byte[] data) {
        this.timestampAdjuster = timestampAdjuster;
        this.scratch = new zzet();
    }

    @Override
    public final zzafi a(zzafz input, long timeUs) {
        long startPosition = input.zzn();
        // The window is 20000 bytes unless input.zzo() minus the start position is smaller. Every
        // returned position is the start position plus an offset into this window.
        int limit = (int) Math.min(20000L, input.zzo() - startPosition);
        scratch.z(limit);
        input.k(scratch.H(), 0, limit);
        int currentPosition = -1;
        int previousCurrentPosition = -1;
        // This value marks "no timestamp", both for a pack without one and for "none seen yet".
        // Both position variables stay at -1 until a unit has been scanned.
        long previousSampleTimeUs = -9223372036854775807L;
        while (scratch.C() >= 4) {
            // Bytes that do not start a 442 code are skipped one at a time, so the scan
            // resynchronizes after unrecognized data.
            if (TsSeekMapExtractor.readBigEndianInt(scratch.H(), scratch.F()) != 442) {
                scratch.J(1);
                continue;
            }
            scratch.J(4);
            long packTimeUs = PsTimestampReader.readTimestamp(scratch);
            if (packTimeUs != -9223372036854775807L) {
                long adjustedTimeUs = timestampAdjuster.e(packTimeUs);
                if (adjustedTimeUs > timeUs) {
                    // We have a timestamp from after the seek time.
                    if (previousSampleTimeUs == -9223372036854775807L) {
                        // The first timestamp found is already past the target, so there is no
                        // earlier unit, and the result carries that timestamp and the window
                        // start.
                        return zzafi.a(adjustedTimeUs, startPosition);
                    } else {
                        // The packet before the current one was the target time packet.
                        return zzafi.c(startPosition + previousCurrentPosition);
                    }
                }
                // A timestamp at or before the target but within 100000 of it is accepted. With a
                // target of 5000000, an adjusted time of 4950000 returns the current offset, while
                // 4800000 is only remembered as the previous entry.
                if (100000L + adjustedTimeUs > timeUs) {
                    return zzafi.c(startPosition + scratch.F());
                }
                previousCurrentPosition = scratch.F();
                previousSampleTimeUs = adjustedTimeUs;
            }
            // Skip a whole packet if there is one.
            int dataEnd = scratch.D();
            if (scratch.C() < 10) {
                scratch.G(dataEnd);
                currentPosition = scratch.F();
                continue;
            }
            scratch.J(9);
            // The low three bits of the byte after the nine skipped bytes give the stuffing
            // length, from 0 to 7 bytes.
            int packStuffingLength = scratch.R() & 0x07;
            // Skip the stuffing.
            if (scratch.C() < packStuffingLength) {
                scratch.G(dataEnd);
                currentPosition = scratch.F();
                continue;
            }
            scratch.J(packStuffingLength);

            if (scratch.C() < 4) {
                scratch.G(dataEnd);
                currentPosition = scratch.F();
                continue;
            }
            if (TsSeekMapExtractor.readBigEndianInt(scratch.H(), scratch.F()) == 443) {
                // We've found a system header, now we need to find the next pack.
                scratch.J(4);
                int systemHeaderLength = scratch.S();
                if (scratch.C() < systemHeaderLength) {
                    scratch.G(dataEnd);
                    currentPosition = scratch.F();
                    continue;
                }
                scratch.J(systemHeaderLength);
            }
            // First, we might be in a packet, so check for packets we don't have to parse.
            while (scratch.C() >= 4) {
                int nextStartCode = TsSeekMapExtractor.readBigEndianInt(scratch.H(), scratch.F());
                // Codes 441 and 442 stop this loop so the outer loop can handle them. Any other
                // code with the 0x000001 prefix is skipped by its length field, capped at dataEnd
                // so the length cannot move past the data.
                if (nextStartCode == 442 || nextStartCode == 441) {
                    break;
                } else if (nextStartCode >>> 8 == 0x01) {
                    // This is not a packet we have to parse, skip it and continue.
                    scratch.J(4);
                    if (scratch.C() < 2) {
                        scratch.G(dataEnd);
                        break;
                    }
                    int packetLength = scratch.S();
                    scratch.G(Math.min(scratch.D(), scratch.F() + packetLength));
                } else {
                    break;
                }
            }
            currentPosition = scratch.F();
        }
        // If no timestamp was close enough, the last one before the target is returned with the
        // offset reached after its unit; zzafi.d covers a window that held no usable timestamp.
        if (previousSampleTimeUs != -9223372036854775807L) {
            return zzafi.b(previousSampleTimeUs, startPosition + currentPosition);
        }
        return zzafi.d;
    }

    @Override
    public final void zzb() {
        byte[] data = zzfl.b;
        scratch.A(data, 0);
    }
}
