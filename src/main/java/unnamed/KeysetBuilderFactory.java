/*
 * Creates zzhdq key objects from parameters and an optional id requirement, using a zzhol builder.
 * One shared INSTANCE is exposed.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzhdq;
import com.google.android.gms.internal.ads.zzheh;
import com.google.android.gms.internal.ads.zzhln;
import com.google.android.gms.internal.ads.zzhnf;
import com.google.android.gms.internal.ads.zzhol;
import com.google.android.gms.internal.ads.zzhor;
import com.google.android.gms.internal.ads.zzhov;
import com.google.android.gms.internal.ads.zzibb;

public final class KeysetBuilderFactory implements zzhln {
   public static final KeysetBuilderFactory INSTANCE = new KeysetBuilderFactory();

   @Override
   public final zzhdq a(zzheh key, Integer idRequirement) {
      // The cast requires a zzhov, and any other zzheh throws ClassCastException.
      zzhov parameters = (zzhov)key;
      zzhnf registry = zzhor.a;
      zzhol builder = new zzhol(null);
      builder.a(parameters);
      // The second builder input is derived from parameters.c() through zzibb.b.
      builder.b(zzibb.b(parameters.c()));
      // idRequirement may be null, because it is passed to the builder unchanged.
      builder.c(idRequirement);
      return builder.d();
   }
}
