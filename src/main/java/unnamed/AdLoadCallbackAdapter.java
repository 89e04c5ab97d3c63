/*
 * Forwards zzetr callbacks to a zzetn owner, doing each step while synchronized on that owner so
 * the work is serialized with any other code locking the same object.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcxt;
import com.google.android.gms.internal.ads.zzetn;
import com.google.android.gms.internal.ads.zzetr;

import java.util.Objects;

public final class AdLoadCallbackAdapter implements zzetr {
    public final zzetn owner;

    public AdLoadCallbackAdapter(zzetn owner) {
        // The owner is checked at construction because both callbacks synchronize on it.
        this.owner = (zzetn) Objects.requireNonNull(owner);
    }

    @Override
    public final void zza() {
        // The empty block only acquires and releases the owner's monitor.
        synchronized (owner) {
        }
    }

    @Override
    public final void zzb(Object loadedObject) {
        // Throws ClassCastException if the delivered object is not a zzcxt.
        zzcxt loadedAd = (zzcxt) loadedObject;
        synchronized (owner) {
            owner.e(loadedAd.d());
            loadedAd.b();
        }
    }
}
