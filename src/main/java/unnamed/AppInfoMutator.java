/*
 * Edits the builder passed to a using the held appInfo: two builders are taken from
 * protoBuilder.J(), the value reached through appInfo.b.b.b goes to the inner one, and both are
 * passed back outward.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbho;
import com.google.android.gms.internal.ads.zzbhv$zza$zzb;
import com.google.android.gms.internal.ads.zzbhv$zzi$zza;
import com.google.android.gms.internal.ads.zzbhv$zzt$zza;
import com.google.android.gms.internal.ads.zzfkq;

public final class AppInfoMutator implements zzbho {

    public final zzfkq appInfo;

    public AppInfoMutator(final zzfkq appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * K receives the outer builder only after G has been called with the inner one; both casts
     * throw ClassCastException if Q() returns another type.
     */
    @Override
    public final void a(final zzbhv$zzt$zza protoBuilder) {
        final zzbhv$zza$zzb appBuilder = (zzbhv$zza$zzb) protoBuilder.J().Q();
        final zzbhv$zzi$zza adapterBuilder = (zzbhv$zzi$zza) protoBuilder.J().j0().Q();
        adapterBuilder.F(appInfo.b.b.b);
        appBuilder.G(adapterBuilder);
        protoBuilder.K(appBuilder);
    }
}
