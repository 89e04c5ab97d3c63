/*
 * Singleton factory that fills a zzhwv builder with fixed settings and returns the result of its g
 * call. The same zzhww value goes to both d and e, followed by 32 via f, 3072 via a, zzhwy.g via b
 * and zzhwx.b via c. Any GeneralSecurityException raised while building passes straight to the
 * caller.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzhnx;
import com.google.android.gms.internal.ads.zzhuu;
import com.google.android.gms.internal.ads.zzhwe;
import com.google.android.gms.internal.ads.zzhwv;
import com.google.android.gms.internal.ads.zzhww;
import com.google.android.gms.internal.ads.zzhwx;
import com.google.android.gms.internal.ads.zzhwy;

import java.math.BigInteger;
import java.security.GeneralSecurityException;

public final class KeyTemplateProvider implements zzhnx {
    public static final KeyTemplateProvider INSTANCE = new KeyTemplateProvider();

    @Override
    public final Object zza() throws GeneralSecurityException {
        zzhuu config = zzhwe.a;
        BigInteger exponent = zzhwy.g;
        zzhwv builder = new zzhwv(null);
        zzhww hashType = zzhww.b;
        builder.d(hashType);
        builder.e(hashType);
        builder.f(32);
        builder.a(3072);
        builder.b(zzhwy.g);
        builder.c(zzhwx.b);
        return builder.g();
    }
}
