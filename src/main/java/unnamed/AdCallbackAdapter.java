/*
 * Relays three ad callbacks to the object in owner's field c, cast to zzenh: error details go to
 * o0, zze goes to zzj, and zzf passes its string to n7 with 0 as the first argument.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzbwl;
import com.google.android.gms.internal.ads.zzelv;
import com.google.android.gms.internal.ads.zzenh;

public final class AdCallbackAdapter extends zzbwl {
    public final zzelv owner;

    public AdCallbackAdapter(zzelv owner, byte[] marker) {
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
