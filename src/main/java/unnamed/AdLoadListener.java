/*
 * Forwards ad load results from a BaseAdView to a zzedo listener. A failure turns the LoadAdError
 * into a value through zzedo.k5 and hands it to zzg. A success reports the stored ad unit id and
 * view through c5.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.internal.ads.zzedo;

import java.util.Objects;

public final class AdLoadListener extends AdListener {
    public final String adUnitId;
    public final BaseAdView adView;
    public final zzedo listener;

    public AdLoadListener(zzedo listener, String adUnitId, BaseAdView adView) {
        this.adUnitId = adUnitId;
        this.adView = adView;
        // Only the listener is null-checked; adUnitId and adView are passed on as given when the
        // ad loads.
        this.listener = Objects.requireNonNull(listener);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        this.listener.zzg(zzedo.k5(error));
    }

    @Override
    public final void onAdLoaded() {
        this.listener.c5(this.adUnitId, this.adView);
    }

}
