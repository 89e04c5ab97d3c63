/*
 * Runnable that reports overlayView to adView as NOT_VISIBLE with the reason "Ad overlay". It does
 * so only when the flag read through zzba.zzc().d(...) is true and zzfui.b() returns true.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.internal.ads.zzbih;
import com.google.android.gms.internal.ads.zzbiq;
import com.google.android.gms.internal.ads.zzfui;
import com.google.android.gms.internal.ads.zzfuk;
import com.google.android.gms.internal.ads.zzfur;

public final class OverlayVisibilityCheck implements Runnable {
  public final zzfuk adView;
  public final View overlayView;

  public OverlayVisibilityCheck(zzfuk adView, View overlayView) {
    this.adView = adView;
    this.overlayView = overlayView;
  }

  @Override
  public final void run() {
    zzbih flag = zzbiq.k6;
    // The flag value is cast to Boolean and unboxed before the && check, so zzfui.b() runs only
    // when the flag is true.
    if ((Boolean) zzba.zzc().d(flag) && zzfui.b()) {
      this.adView.d(this.overlayView, zzfur.NOT_VISIBLE, "Ad overlay");
    }

  }
}
