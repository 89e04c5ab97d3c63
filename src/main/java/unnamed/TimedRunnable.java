/*
 * Captures a time value and passes it to target.r() when run; a null target fails construction
 * with NullPointerException via throw null.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzoc;

public final class TimedRunnable implements Runnable {
    public final long time;
    public final zzoc target;

    @Override
    public final void run() {
        long value = time;
        target.r(value);
    }

    public TimedRunnable(zzoc target, long time) {
        this.time = time;
        if (target == null) {
            throw null;
        }
        this.target = target;
    }
}
