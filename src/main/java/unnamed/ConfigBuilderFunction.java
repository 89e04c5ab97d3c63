/*
 * Turns a parameter object and an Integer into a built result. A new zzhfy builder receives the
 * parameters, the integer and a value that zzibb.b derives from the parameters' c(), and its d()
 * returns the product.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzhdq;
import com.google.android.gms.internal.ads.zzheh;
import com.google.android.gms.internal.ads.zzhfy;
import com.google.android.gms.internal.ads.zzhgd;
import com.google.android.gms.internal.ads.zzhgg;
import com.google.android.gms.internal.ads.zzhln;
import com.google.android.gms.internal.ads.zzhnf;
import com.google.android.gms.internal.ads.zzibb;

public final class ConfigBuilderFunction implements zzhln {
  public static final ConfigBuilderFunction INSTANCE = new ConfigBuilderFunction();

  @Override
  public final zzhdq a(zzheh config, Integer num) {
    // Throws ClassCastException when config is not a zzhgg.
    zzhgg parameters = (zzhgg) config;
    zzhnf registryEntry = zzhgd.a;
    zzhfy builder = new zzhfy(null);
    builder.a(parameters);
    builder.c(num);
    builder.b(zzibb.b(parameters.c()));
    return builder.d();
  }
}
