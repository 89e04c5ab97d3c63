/*
 * Ads callback that passes the stored zzbhv$zzb settings to each target via O.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbho;
import com.google.android.gms.internal.ads.zzbhv$zzb;
import com.google.android.gms.internal.ads.zzbhv$zzt$zza;

public final class SettingsApplier implements zzbho {
    public final zzbhv$zzb settings;

    public SettingsApplier(zzbhv$zzb settings) {
        this.settings = settings;
    }

    @Override  // com.google.android.gms.internal.ads.zzbho
    public final void a(zzbhv$zzt$zza target) {
        target.O(this.settings);
    }
}
