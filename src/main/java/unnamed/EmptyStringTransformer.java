/*
 * Turns any incoming exception into an empty string through one shared, stateless instance.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzfok;

public final class EmptyStringTransformer implements zzfok {
   public static final EmptyStringTransformer INSTANCE = new EmptyStringTransformer();

   @Override
   public final Object zza(Object obj) {
      Exception exception = (Exception)obj;
      return "";
   }
}
