/*
 * Handles two outcomes for the wrapped zzehn. On a RemoteException it calls the owner's c(), then
 * reports the exception through j with a fixed label when the lookup of Ff yields true. zza builds
 * an event from the owner's d().a() only when the lookup of Ef yields true. It then sets two
 * key/value strings and calls d() on that event.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.zzbih;
import com.google.android.gms.internal.ads.zzbiq;
import com.google.android.gms.internal.ads.zzdzk;
import com.google.android.gms.internal.ads.zzefw;
import com.google.android.gms.internal.ads.zzehn;

import java.util.Objects;

public final class PreconnectListener implements zzefw {
    public final zzehn owner;

    public PreconnectListener(zzehn preconnector) {
        super();
        // A null preconnector throws NullPointerException at construction.
        Objects.requireNonNull(preconnector);
        this.owner = preconnector;
    }

    public final void a(RemoteException caught) {
        // Runs before the flag check, so c() is called on every failure.
        this.owner.c();
        zzbih flag = zzbiq.Ff;
        if ((Boolean) zzba.zzc().d(flag)) {
            zzt.zzh().j(caught, "Preconnect Remote");
        }

    }

    public final void zza() {
        zzbih flag = zzbiq.Ef;
        boolean enabled = (Boolean) zzba.zzc().d(flag);
        if (enabled) {
            zzdzk event = this.owner.d().a();
            event.c("action", "ptard");
            event.c("ptard", "r");
            event.d();
        }

    }
}
