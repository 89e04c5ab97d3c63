/*
 * Shared singleton Supplier2 whose get delegates to zzpc.y() and returns that result; the list
 * read from zzfy.a is not used.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.measurement.internal.zzfy;

import java.util.List;

public final class EmptyListSupplier6 implements Supplier2 {
   public static final EmptyListSupplier6 INSTANCE = new EmptyListSupplier6();

   @Override
   public final Object get() {
      List list = zzfy.a;
      return zzpc.y();
   }
}
