/*
 * Forwards an interstitial load result to the zzedo listener: a failure passes the error through
 * zzedo.k5 and hands the result to zzg, and a success hands c5 the stored ad unit id and the ad.
 */
package unnamed;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.internal.ads.zzedo;

import java.util.Objects;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final String adUnitId;
    public final zzedo listener;

    public InterstitialLoadCallback(zzedo v, String f) {
        this.adUnitId = f;
        // A null listener fails here at construction rather than in a later callback.
        Objects.requireNonNull(v);
        this.listener = v;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError d) {
        zzedo v1 = this.listener;
        v1.zzg(zzedo.k5(d));
    }

    @Override
    public final void onAdLoaded(InterstitialAd obj) {
        InterstitialAd d = obj;
        zzedo v1 = this.listener;
        v1.c5(this.adUnitId, d);
    }
}
