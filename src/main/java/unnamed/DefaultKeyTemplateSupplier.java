/*
 * Supplies, through one shared instance, an object built fresh on each zza call by giving a new
 * zzhup four fixed constants through its c, b, a and d setters and then returning e().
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

public final class DefaultKeyTemplateSupplier implements zzhnx {
    public static final DefaultKeyTemplateSupplier instance = new DefaultKeyTemplateSupplier();

    @Override
    public final Object zza() {
        zzhuu registry = zzhwe.a;
        zzhup zzhup1 = new zzhup(null);
        zzhup1.c(zzhur.b);
        zzhup1.b(zzhuq.c);
        zzhup1.a(zzhus.c);
        zzhup1.d(zzhut.b);
        // e() runs only after all four setters, so their values are in place when the result is
        // produced.
        return zzhup1.e();
    }
}
