/*
 * Relays a mediation adapter's app-open load result to zzbwm and zzbxo callbacks. On failure, it
 * forwards the error's zza() value. A null ad is reported as a failure with a fixed message and
 * yields null. A real ad goes to adLoader.c5, then failureCallback.zze() is called, and an
 * AppOpenAdWrapper around adListener is returned.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAppOpenAd;
import com.google.android.gms.internal.ads.zzbvi;
import com.google.android.gms.internal.ads.zzbwm;
import com.google.android.gms.internal.ads.zzbxo;

import java.util.Objects;

public final class AppOpenAdLoadCallback implements MediationAdLoadCallback {
  public final zzbwm failureCallback;
  public final zzbvi adListener;
  public final zzbxo adLoader;

  public AppOpenAdLoadCallback(zzbxo adLoader, zzbwm failureCallback, zzbvi adListener) {
    this.failureCallback = failureCallback;
    this.adListener = adListener;
    Objects.requireNonNull(adLoader);
    this.adLoader = adLoader;
  }

  @Override
  public final void onFailure(AdError error) {
    try {
      failureCallback.a(error.zza());
    } catch (RemoteException e) {
      zzo.zzg("", e);
    }
  }

  @Override
  public final Object onSuccess(Object mediationAppOpenAd) {
    MediationAppOpenAd ad = (MediationAppOpenAd) mediationAppOpenAd;
    // Adapters are expected to call onFailure rather than return null, so a null ad is treated as
    // a load failure.
    if (ad == null) {
      zzo.zzi(
          "Adapter incorrectly returned a null ad. The onFailure() callback should be called if an"
              + " adapter fails to load an ad.");
      try {
        failureCallback.zzf("Adapter returned null.");
      } catch (RemoteException e) {
        zzo.zzg("", e);
      }
      return null;
    }
    try {
      adLoader.c5(ad);
      failureCallback.zze();
    } catch (RemoteException e) {
      zzo.zzg("", e);
    }
    return new AppOpenAdWrapper(adListener);
  }
}
