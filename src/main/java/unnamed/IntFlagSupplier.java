/*
 * Shared stateless supplier. It reads zzfy.a, then casts the result of zzpc.b() to int and returns
 * it boxed as an Integer.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.measurement.internal.zzfy;

import java.util.List;

public final class IntFlagSupplier implements Supplier2 {
   public static final IntFlagSupplier INSTANCE = new IntFlagSupplier();

   @Override
   public final Object get() {
      // Reading the field makes sure zzfy is initialized.
      List unusedList = zzfy.a;
      return (int)zzpc.b();
   }
}
