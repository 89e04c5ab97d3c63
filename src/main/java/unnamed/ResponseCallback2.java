/*
 * Success callback that casts the delivered object to zzcku and calls its Q with the stored
 * signature and target; zza has an empty body. The outer instance is only checked for null.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbpq;
import com.google.android.gms.internal.ads.zzcku;
import com.google.android.gms.internal.ads.zzdux;
import com.google.android.gms.internal.ads.zzhbt;

import java.util.Objects;

public final class ResponseCallback2 implements zzhbt {
  public final String
    signature;
  public final zzbpq
    to;
  public ResponseCallback2(zzdux outerInstance, String signature, zzbpq to) {
    super();
    this.signature = signature;
    this.to = to;
    Objects.requireNonNull(outerInstance);
  }
  @Override
  public final void zza(Throwable t) {
  }
  @Override
  public final void zzb(Object event) {
    ((zzcku) event).Q(signature, to);
  }
}
