/*
 * Singleton implementing zzhln, whose a method casts params to zzhgm and returns zzhgh.d applied
 * to that object's c() value, zzibb.b(32) and the given id.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzhdq;
import com.google.android.gms.internal.ads.zzheh;
import com.google.android.gms.internal.ads.zzhgh;
import com.google.android.gms.internal.ads.zzhgk;
import com.google.android.gms.internal.ads.zzhgm;
import com.google.android.gms.internal.ads.zzhln;
import com.google.android.gms.internal.ads.zzhnf;
import com.google.android.gms.internal.ads.zzibb;

import java.security.GeneralSecurityException;

public final class KeyFormatFactory implements zzhln {

    public static final KeyFormatFactory INSTANCE = new KeyFormatFactory();

    @Override
    public final zzhdq a(zzheh params, Integer id) throws GeneralSecurityException {
        // Any other zzheh subtype fails here with ClassCastException.
        zzhgm keyParams = (zzhgm) params;
        // Reading the field makes sure zzhgk is initialized.
        zzhnf initTrigger = zzhgk.a;
        return zzhgh.d(keyParams.c(), zzibb.b(32), id);
    }
}
