/*
 * Shared Supplier2 whose get returns whatever zzpc.H yields, calling it afresh each time; use
 * INSTANCE instead of constructing one.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.measurement.internal.zzfy;

import java.util.List;

public final class DefaultSupplier implements Supplier2 {

  public static final DefaultSupplier INSTANCE = new DefaultSupplier();

  @Override
  public final Object get() {
    List list = zzfy.a;
    return zzpc.H();
  }
}
