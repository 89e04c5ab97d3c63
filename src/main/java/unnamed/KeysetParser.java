/*
 * Singleton that casts the zzhdq keyset to zzhuy, which throws ClassCastException for any other
 * type. It then returns zzhxt.b applied to that key and zzhkv.a(); the method declares
 * GeneralSecurityException.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzhdq;
import com.google.android.gms.internal.ads.zzhkv;
import com.google.android.gms.internal.ads.zzhne;
import com.google.android.gms.internal.ads.zzhuy;
import com.google.android.gms.internal.ads.zzhxt;

import java.security.GeneralSecurityException;

public final class KeysetParser implements zzhne {
    public static final KeysetParser INSTANCE = new KeysetParser();
    @Override
    public final Object a(zzhdq keyset) throws GeneralSecurityException {
        zzhuy key = (zzhuy) keyset;
        byte[] bytes = zzhxt.g;
        return zzhxt.b(key, zzhkv.a());
    }
}
