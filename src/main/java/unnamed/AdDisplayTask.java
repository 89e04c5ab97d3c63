/*
 * Runnable that, when run, calls zza() on the object returned by the wrapped target's H(), and
 * does nothing if H() returns null.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcgr;

import java.util.Objects;

public final class AdDisplayTask implements Runnable {
    public final zzcgr target;

    public AdDisplayTask(zzcgr target) {
        // A null target fails here with NullPointerException, not later inside run().
        this.target = Objects.requireNonNull(target);
    }

    @Override
    public final void run() {
        zzcgr target = this.target;
        if (target.H() != null) {
            target.H().zza();
        }
    }
}
