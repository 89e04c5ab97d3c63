/*
 * Ads listener adapter that hands the two stored ParamsHolder values to a zzaz listener.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzaz;
import com.google.android.gms.internal.ads.zzea;

public final class ParamsApplier implements zzea {
    public final ParamsHolder holder;

    public ParamsApplier(ParamsHolder holder) {
        this.holder = holder;
    }

    @Override  // com.google.android.gms.internal.ads.zzea
    public final void zza(Object listener) {
        // Any listener that is not a zzaz makes this cast throw.
        zzaz target = (zzaz)listener;
        int sharedValue = PlayerHost.sharedValue;
        ParamsHolder paramsHolder = this.holder;
        // The values are read from the holder at call time, so later changes to the holder are
        // seen.
        target.T(paramsHolder.firstValue, paramsHolder.secondValue);
    }
}
