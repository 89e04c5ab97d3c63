/*
 * Relays the same three callbacks, here on a zzbwr, to the zzenh in owner's field c: details to
 * o0, zze to zzj, and zzf's string to n7 with 0.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzbwr;
import com.google.android.gms.internal.ads.zzelv;
import com.google.android.gms.internal.ads.zzenh;
import com.google.android.gms.internal.ads.zzenv;

import java.util.Objects;

public final class AdCallbackProxy extends zzbwr {
    public final zzelv owner;

    public AdCallbackProxy(zzenv parent, zzelv owner, byte[] marker) {
        // A null parent fails here with NullPointerException; only owner is kept.
        Objects.requireNonNull(parent);
        this.owner = owner;
    }

    @Override
    public final void a(com.google.android.gms.ads.internal.client.zze details) {
        ((zzenh) this.owner.c).o0(details);
    }

    @Override
    public final void zze() throws RemoteException {
        ((zzenh) this.owner.c).zzj();
    }

    @Override
    public final void zzf(String str) {
        ((zzenh) this.owner.c).n7(0, str);
    }
}
