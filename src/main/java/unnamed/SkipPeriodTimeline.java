/*
 * Wraps a zzbf timeline and post-processes each period that d returns, based on the window that
 * period refers to.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbd;
import com.google.android.gms.internal.ads.zzbe;
import com.google.android.gms.internal.ads.zzbf;
import com.google.android.gms.internal.ads.zzc;
import com.google.android.gms.internal.ads.zzwy;

public final class SkipPeriodTimeline extends zzwy {
  public final zzbe window;

  public SkipPeriodTimeline(PlaylistMediaSource dispatcher, zzbf timeline) {
    super(timeline);
    // A single zzbe is created per wrapper and reused for every lookup instead of being allocated
    // per call.
    this.window = new zzbe();
  }

  @Override
  public final zzbd d(int periodIndex, zzbd period, boolean setIds) {
    zzbd parent = b.d(periodIndex, period, setIds);
    // The lookup writes into the shared window field, so each call overwrites the previous result.
    zzbe window = b.b(parent.c, this.window, 0L);
    if (window.b()) {
      parent.a(period.a, period.b, period.c, period.d, 0L, zzc.e, true);
    } else {
      parent.f = true;
    }
    return parent;
  }
}
