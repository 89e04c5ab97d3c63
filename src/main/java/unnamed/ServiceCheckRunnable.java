/*
 * On each run, if controller.H() is non-null, it calls zzk followed by J(true) when controller.I()
 * is false, and it always calls zzc afterwards.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcgr;

public final class ServiceCheckRunnable implements Runnable {

    public final zzcgr controller;

    public ServiceCheckRunnable(zzcgr controller) {
        java.util.Objects.requireNonNull(controller);
        this.controller = controller;
    }

    @Override
    public final void run() {
        var c = controller;
        if (c.H() != null) {
            if (!c.I()) {
                c.H().zzk();
                c.J(true);
            }
            c.H().zzc();
        }
    }
}
