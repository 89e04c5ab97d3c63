/*
 * Shared singleton that, on each zza call, creates a new zzhwj builder and applies four settings
 * in a fixed order, one of them the number 3072. It then returns what the builder's e() produces.
 * Because zza declares InvalidAlgorithmParameterException, callers must handle that checked
 * exception.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzhnx;
import com.google.android.gms.internal.ads.zzhuu;
import com.google.android.gms.internal.ads.zzhwe;
import com.google.android.gms.internal.ads.zzhwj;
import com.google.android.gms.internal.ads.zzhwk;
import com.google.android.gms.internal.ads.zzhwl;
import com.google.android.gms.internal.ads.zzhwm;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;

public final class RsaKeyParamsFactory implements zzhnx {
    public static final RsaKeyParamsFactory INSTANCE = new RsaKeyParamsFactory();

    @Override
    public final Object zza() throws InvalidAlgorithmParameterException {
        zzhuu defaultValue = zzhwe.a;
        BigInteger publicExponent = zzhwm.e;
        zzhwj builder = new zzhwj(null);
        builder.d(zzhwk.b);
        builder.a(3072);
        builder.b(zzhwm.e);
        builder.c(zzhwl.e);
        return builder.e();
    }
}
