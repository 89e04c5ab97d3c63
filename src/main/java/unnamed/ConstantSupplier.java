package unnamed;

import com.google.android.gms.internal.ads.zzabh;
import com.google.android.gms.internal.ads.zzgub;
import com.google.android.gms.internal.ads.zzjt;

/**
 * Returns the value from construction on every call; null is allowed.
 */
public final class ConstantSupplier implements zzgub {
  public final zzabh
    value;
  public ConstantSupplier(zzabh value) {
    super();
    this.value = value;
  }
  @Override
  public final Object zza() {
    // Read only for its side effect of initialising zzjt.
    int unused = zzjt.A;
    return (value);
  }
}
