/*
 * Holds three fixed times, a zzfh built with 10, and a mutable lastSeekTimeUs that starts at
 * Long.MIN_VALUE + 1. UNSET sets all three times to that same value.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzfh;

public final class PositionTracker {
    public static final PositionTracker UNSET = new PositionTracker(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L);
    public final long initialTimeUs;
    public final long durationUs;
    public final long timeOffsetUs;
    public final zzfh sampleQueue;
    public long lastSeekTimeUs;

    public PositionTracker(long initialTimeUs, long durationUs, long timeOffsetUs) {
        this.initialTimeUs = initialTimeUs;
        this.durationUs = durationUs;
        this.timeOffsetUs = timeOffsetUs;
        this.sampleQueue = new zzfh(10);
        lastSeekTimeUs = -9223372036854775807L;
    }
}
