/*
 * Records a start time from clock.elapsedRealtime and reports expiry once an hour has passed, or
 * when the throttle was never started or has been reset.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.Clock;

public final class HourlyThrottle {
    public long startTime;
    public final Clock clock;

    public HourlyThrottle(Clock clock) {
        Preconditions.m(clock);
        this.clock = clock;
    }

    public final void start() {
        this.startTime = this.clock.elapsedRealtime();
    }

    public final void reset() {
        this.startTime = 0L;
    }

    public final boolean isExpired(long cacheTimeMs) {
        long j = this.startTime;
        if (j == 0) {
            return true;
        }
        // cacheTimeMs is not read; the window is fixed at 3600000 ms. A start at 1000 expires from
        // 3601000, and a start time of 0 always counts as expired.
        return this.clock.elapsedRealtime() - j >= 3600000;
    }
}
