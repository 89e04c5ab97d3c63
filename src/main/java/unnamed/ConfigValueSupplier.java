/*
 * Supplies the value returned by zzpl.a().
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzpl;
import com.google.android.gms.measurement.internal.zzfy;

import java.util.List;

public final class ConfigValueSupplier implements ValueSupplier {
   public static final ConfigValueSupplier INSTANCE = new ConfigValueSupplier();

   @Override
   public final Object zza() {
      // Reading zzfy.a first makes zzfy initialize before zzpl.a is called, if it has not already.
      List definitions = zzfy.a;
      return zzpl.a();
   }
}
