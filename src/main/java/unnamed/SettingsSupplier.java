/*
 * Each zza call creates a new zzhup builder, sets one value through each of its a, b, c and d
 * methods, and returns what e builds. The shared INSTANCE has no fields, so every call starts from
 * the same fixed values.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzhnx;
import com.google.android.gms.internal.ads.zzhup;
import com.google.android.gms.internal.ads.zzhuq;
import com.google.android.gms.internal.ads.zzhur;
import com.google.android.gms.internal.ads.zzhus;
import com.google.android.gms.internal.ads.zzhut;
import com.google.android.gms.internal.ads.zzhuu;
import com.google.android.gms.internal.ads.zzhwe;

public final class SettingsSupplier implements zzhnx {
  public static final SettingsSupplier INSTANCE = new SettingsSupplier();

  @Override
  public final Object zza() {
    zzhuu config = zzhwe.a;
    zzhup builder = new zzhup(null);
    builder.a(zzhus.b);
    builder.b(zzhuq.d);
    builder.c(zzhur.d);
    builder.d(zzhut.b);
    return builder.e();
  }
}
