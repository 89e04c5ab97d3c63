/*
 * Implements zzmj by accepting an int value only when zzcz.zzb returns a non-null result for it,
 * and exposes one shared INSTANCE.
 */
package unnamed;

import com.google.android.gms.internal.contextmanager.zzcz;
import com.google.android.gms.internal.contextmanager.zzmj;

public final class ActivityTypeChecker implements zzmj {
   public static final zzmj INSTANCE = new ActivityTypeChecker();

   @Override
   public final boolean zza(int value) {
      return zzcz.zzb(value) != null;
   }
}
