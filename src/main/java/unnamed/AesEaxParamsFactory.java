/*
 * Builds a key object from AES-EAX parameters and rejects 24-byte keys. The shared singleton is
 * used through the zzhln interface. The parameters, the Integer argument and a value from zzibb.b
 * sized by the key length go into a zzhfh builder, whose d() gives the result.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzhdq;
import com.google.android.gms.internal.ads.zzheh;
import com.google.android.gms.internal.ads.zzhfh;
import com.google.android.gms.internal.ads.zzhfl;
import com.google.android.gms.internal.ads.zzhfo;
import com.google.android.gms.internal.ads.zzhln;
import com.google.android.gms.internal.ads.zzhnf;
import com.google.android.gms.internal.ads.zzibb;

public final class AesEaxParamsFactory implements zzhln {
    public static final AesEaxParamsFactory instance = new AesEaxParamsFactory();

    @Override
    public final zzhdq a(zzheh params, Integer bool) {
        zzhnf serialization = zzhfl.a;
        zzhfo parameters = (zzhfo) params;
        // c() is the key size in bytes. A size of 24 matches the 192-bit message, so it is logged
        // and null is returned instead of a key.
        if (parameters.c() != 24){
            zzhfh builder = new zzhfh(null);
            builder.a(parameters);
            builder.c(bool);
            builder.b(zzibb.b(parameters.c()));
            return builder.d();
        } else {
            Log3.error("192 bit AES EAX Parameters are not valid");
            return null;
        }
    }
}
