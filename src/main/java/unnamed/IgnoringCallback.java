/*
 * Receives a zznp and does nothing with it; the constructor ignores both of its arguments.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzea;
import com.google.android.gms.internal.ads.zznn;
import com.google.android.gms.internal.ads.zznp;

public final class IgnoringCallback implements zzea {
  @Override
  public final void zza(Object object) {
    // The cast is the method's only effect: a non-zznp argument throws ClassCastException.
    zznp value = (zznp) object;
  }

  public IgnoringCallback(zznn source, int index) {}
}
