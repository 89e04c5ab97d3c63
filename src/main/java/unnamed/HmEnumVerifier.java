/*
 * Implements zzmj by reporting whether zzhm.zzb returns a non-null value for the given int.
 */
package unnamed;

import com.google.android.gms.internal.contextmanager.zzhm;
import com.google.android.gms.internal.contextmanager.zzmj;

public final class HmEnumVerifier implements zzmj {
    public static final zzmj INSTANCE = new HmEnumVerifier();

    @Override
    public final boolean zza(int i) {
        return zzhm.zzb(i) != null;
    }
}
