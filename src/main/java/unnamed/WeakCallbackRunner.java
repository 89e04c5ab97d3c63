/*
 * Holds its owner only through a WeakReference, so run does nothing once the owner has been
 * collected; otherwise it passes J0 a lambda that calls zza on the listener it receives.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdfn;
import com.google.android.gms.internal.ads.zzdfs;

import java.lang.ref.WeakReference;

public final class WeakCallbackRunner implements Runnable {
    public final WeakReference ownerRef;

    public WeakCallbackRunner(zzdfs owner, byte[] signalBytes) {
        this.ownerRef = new WeakReference(owner);
    }

    @Override
    public final void run() {
        final zzdfs owner = (zzdfs)this.ownerRef.get();
        if (owner != null) {
            owner.J0((listener) -> {
                ((zzdfn)listener).zza();
            });
        }

    }
}
