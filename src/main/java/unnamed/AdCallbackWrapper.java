/*
 * Forwards zzetr callbacks to one zzfkc target. Each call holds the target's monitor, so its steps
 * run as one unit against any other code that locks the same target.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.internal.ads.zzbih;
import com.google.android.gms.internal.ads.zzbiq;
import com.google.android.gms.internal.ads.zzdvm;
import com.google.android.gms.internal.ads.zzetr;
import com.google.android.gms.internal.ads.zzfkc;

import java.util.Objects;

public final class AdCallbackWrapper implements zzetr {
    public final zzfkc callbackTarget;

    public AdCallbackWrapper(zzfkc callbackTarget) {
        Objects.requireNonNull(callbackTarget);
        this.callbackTarget = callbackTarget;
    }

    @Override
    public final void zza() {
        zzfkc target = this.callbackTarget;
        synchronized (target) {
            target.U4(null);
        }
    }

    @Override
    public final void zzb(Object obj) {
        zzfkc target = this.callbackTarget;
        // obj must be a zzdvm, or the cast throws ClassCastException before the lock is taken.
        zzdvm result = (zzdvm) obj;
        synchronized (target) {
            target.U4(result);
            // The value of target.y1() is copied into result.q().a only when the zzbiq.u4 flag
            // reads true, while t4().b() runs either way.
            zzbih flag = zzbiq.u4;
            if (((Boolean) zzba.zzc().d(flag)).booleanValue()) {
                result.q().a = target.y1();
            }
            target.t4().b();
        }
    }
}
