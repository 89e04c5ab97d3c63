/*
 * RawResult clock whose now() returns the milliseconds since boot, counting deep sleep, from
 * SystemClock.elapsedRealtime.
 */
package unnamed;

import android.os.SystemClock;

public class ElapsedRealtimeClock implements RawResult {
    @Override
    public long now() {
        return SystemClock.elapsedRealtime();
    }
}
