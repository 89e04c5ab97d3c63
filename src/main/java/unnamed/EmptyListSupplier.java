/*
 * Shared stateless supplier; every get returns the result of a static call on the zzpc class.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.measurement.internal.zzfy;

import java.util.List;

public final class EmptyListSupplier implements Supplier2 {
  @Override
  public final Object get() {
    List list = zzfy.a;
    return zzpc.z();
  }

  public final static EmptyListSupplier INSTANCE = new EmptyListSupplier();
}
