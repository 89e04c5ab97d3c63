/*
 * Callback that, on success, casts its result to a tracking URL string, then builds and runs a
 * zzbt from the ad view's context, its afmaVersion and the reporting info, which is null when
 * zzC() returns null. On failure it passes the throwable and a fixed label to zzt.zzh().j.
 */
package unnamed;

import com.google.android.gms.ads.internal.util.client.zzv;
import com.google.android.gms.ads.internal.util.zzbt;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.zzcku;
import com.google.android.gms.internal.ads.zzhbt;

public final class AttributionReportingHandler implements zzhbt {
    public final zzcku adView;

    public AttributionReportingHandler(zzcku adView) {
        this.adView = adView;
    }

    @Override
    public final void zza(Throwable th) {
        zzt.zzh().j(th, "DefaultGmsgHandlers.attributionReportingManager");
    }

    @Override
    public final void zzb(Object trackingUrl) {
        String str = (String) trackingUrl;
        zzv reportingInfo = this.adView.zzC() != null ? this.adView.zzC().x0 : null;
        new zzbt(this.adView.getContext(), this.adView.zzs().afmaVersion, str, null, reportingInfo).zzb();
    }
}
