/*
 * Passes a boolean mute state on to target.l. It does so only while the Boolean read from
 * zzba.zzc().d(zzbiq.z) is true; otherwise the call does nothing.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.internal.ads.zzbfk;
import com.google.android.gms.internal.ads.zzbiq;
import com.google.android.gms.internal.ads.zzfss;

import java.util.Objects;

public final class MuteStateForwarder implements zzbfk {
    public final zzfss target;

    public MuteStateForwarder(zzfss target) {
        this.target = Objects.requireNonNull(target);
    }

    @Override
    public final void zza(boolean isMuted) {
        if (((Boolean) zzba.zzc().d(zzbiq.z)).booleanValue()) {
            target.l(isMuted);
        }
    }
}
