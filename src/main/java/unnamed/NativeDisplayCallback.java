/*
 * Takes a list result and passes its first element to the delegate when that element is non-null.
 * Failures from the list or from the callback go to zzt.zzh().j only when the Boolean setting s6
 * reads true.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.zzbiq;
import com.google.android.gms.internal.ads.zzcku;
import com.google.android.gms.internal.ads.zzdrt;
import com.google.android.gms.internal.ads.zzhbt;

import java.util.List;
import java.util.Objects;

public final class NativeDisplayCallback implements zzhbt {
  public final zzdrt delegate;

  public NativeDisplayCallback(final zzdrt delegate) {
    // A null delegate fails here at construction rather than later inside a callback.
    this.delegate = Objects.requireNonNull(delegate);
  }

  public final void handleNativeDisplay(final List<?> result) {
    try {
      // An empty list throws IndexOutOfBoundsException and a first element of another type throws
      // ClassCastException; both are caught below.
      final zzcku display = ((List<zzcku>) result).get(0);
      if (display != null) {
        this.delegate.a(display);
      }
    } catch (final IndexOutOfBoundsException | ClassCastException exception) {
      if (((Boolean) zzba.zzc().d(zzbiq.s6)).booleanValue()) {
        zzt.zzh().j(exception, "omid native display exp");
      }
    }
  }

  @Override
  public final void zza(final Throwable tr) {
    if (((Boolean) zzba.zzc().d(zzbiq.s6)).booleanValue()) {
      zzt.zzh().j(tr, "omid native display exp");
    }
  }

  @Override
  public final void zzb(final Object result) {
    handleNativeDisplay((List<?>) result);
  }
}
