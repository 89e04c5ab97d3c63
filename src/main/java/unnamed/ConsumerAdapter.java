/*
 * Delivers the stored zzbv to a listener by calling J on it; the listener must be a zzaz, or the
 * cast throws ClassCastException.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzaz;
import com.google.android.gms.internal.ads.zzbv;
import com.google.android.gms.internal.ads.zzea;

public final class ConsumerAdapter implements zzea {
   public final zzbv value;

   public ConsumerAdapter(zzbv value) {
      this.value = value;
   }

   @Override  // com.google.android.gms.internal.ads.zzea
   public final void zza(Object listener) {
      ((zzaz)listener).J(this.value);
   }
}
