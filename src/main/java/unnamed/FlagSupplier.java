/*
 * Shared stateless supplier. It reads zzfy.a on each call and then returns whatever zzpc.a0()
 * gives.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.measurement.internal.zzfy;

import java.util.List;

public final class FlagSupplier implements Supplier2 {
   public static final FlagSupplier INSTANCE = new FlagSupplier();

   @Override
   public final Object get() {
      // Reading the field makes sure zzfy is initialized.
      List unusedList = zzfy.a;
      return zzpc.a0();
   }
}
