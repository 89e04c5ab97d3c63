package unnamed;

import com.google.android.gms.internal.measurement.zzqp;
import com.google.android.gms.measurement.internal.zzfy;

import java.util.List;

/**
 * Has no state. The shared INSTANCE returns zzqp.c() fresh on every get.
 */
public final class FlagsSupplier implements Supplier2 {
  public static final FlagsSupplier INSTANCE = new FlagsSupplier();
  @Override
  public final Object get() {
    // Reading the field makes sure zzfy is initialized first
    List flags = zzfy.a;
    return zzqp.c();
  }
}
