/*
 * Adapts a zzaca instance to Runnable, so running it calls zzo() on the held instance.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzaca;

public final class AdRunnable implements Runnable{
    public final zzaca ad;

    public AdRunnable(zzaca ad) {
        this.ad = ad;
    }

    @Override
    public final void run() {
        ad.zzo();
    }
}
