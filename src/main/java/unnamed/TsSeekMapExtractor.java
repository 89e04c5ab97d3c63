/*
 * Configures the zzafk base from the timestamp adjuster, duration and input length, and provides a
 * big-endian int reader.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzaff;
import com.google.android.gms.internal.ads.zzafk;
import com.google.android.gms.internal.ads.zzfi;

public final class TsSeekMapExtractor extends zzafk {
    public TsSeekMapExtractor(zzfi timestampAdjuster, long durationUs, long inputLength) {
        super(new zzaff(), new PsSeeker(timestampAdjuster, null), durationUs, 0, durationUs + 1, 0, inputLength, 188, 1000);
    }

    public static int readBigEndianInt(byte[] bytes, int offset) {
        // Each byte is masked with 255 to stop sign extension. For example, bytes 01 02 03 04 at
        // the offset give 0x01020304.
        return bytes[offset + 3] & 255 | (bytes[offset] & 255) << 24 | (bytes[offset + 1] & 255) << 16 | (bytes[offset + 2] & 255) << 8;
    }
}
