/*
 * Forwards ad event callbacks from the zzcbz base type to four listeners held in final fields.
 * Each override calls at most one listener method and never reads its IObjectWrapper argument. The
 * impressionListener gets the callback passed to V6, a null from W, and a zza call from g0. The
 * adLoadListener gets zzh and the fixed code 4 from zzj. Four overrides (m, zzf, zzg, zzm) do
 * nothing. The parent argument is only null-checked and is not kept.
 */
package unnamed;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzcbz;
import com.google.android.gms.internal.ads.zzccb;
import com.google.android.gms.internal.ads.zzdcp;
import com.google.android.gms.internal.ads.zzddy;
import com.google.android.gms.internal.ads.zzdfc;
import com.google.android.gms.internal.ads.zzdlh;
import com.google.android.gms.internal.ads.zzeql;

import java.util.Objects;

public final class AdEventForwarder2 extends zzcbz {
    public final zzddy displayListener;
    public final zzdcp clickListener;
    public final zzdfc adLoadListener;
    public final zzdlh impressionListener;

    public AdEventForwarder2(zzeql parent, zzdfc adLoadListener, zzdcp clickListener, zzddy displayListener, zzdlh impressionListener) {
        this.adLoadListener = adLoadListener;
        this.clickListener = clickListener;
        this.displayListener = displayListener;
        this.impressionListener = impressionListener;
        // The null check runs after the fields are set, so a null parent throws before the object
        // can be used, but the parent itself is not stored.
        Objects.requireNonNull(parent);
    }

    @Override
    public final void V6(IObjectWrapper iObjectWrapper, zzccb callback) {
        this.impressionListener.a0(callback);
    }

    @Override
    public final void W(IObjectWrapper iObjectWrapper) {
        // Passes null to the same a0 method that V6 gives its callback to.
        this.impressionListener.a0(null);
    }

    @Override
    public final void e4(IObjectWrapper iObjectWrapper) {
        this.displayListener.zzf();
    }

    @Override
    public final void g0(IObjectWrapper iObjectWrapper) {
        this.impressionListener.zza();
    }

    @Override
    public final void k7(IObjectWrapper iObjectWrapper) {
        this.clickListener.onAdClicked();
    }

    /**
     * Left empty, like zzf, zzg and zzm below, so these events reach no listener.
     */
    @Override
    public final void m(IObjectWrapper iObjectWrapper) {
    }

    @Override
    public final void zzf(IObjectWrapper iObjectWrapper, int i) {
    }

    @Override
    public final void zzg(IObjectWrapper iObjectWrapper) {
    }

    @Override
    public final void zzh(IObjectWrapper iObjectWrapper) {
        this.adLoadListener.zzh();
    }

    @Override
    public final void zzj(IObjectWrapper iObjectWrapper) {
        // The constant 4 is passed through unchanged, and its meaning is defined by zzdfc.
        this.adLoadListener.zzdU(4);
    }

    @Override
    public final void zzm(IObjectWrapper iObjectWrapper, int i) {
    }

    @Override
    public final void zzn(IObjectWrapper iObjectWrapper) {
        this.displayListener.K0();
    }
}
