/*
 * Implements zzmj by reporting whether zzfd.zzb returns a non-null value for the given int.
 */
package unnamed;

import com.google.android.gms.internal.contextmanager.zzfd;
import com.google.android.gms.internal.contextmanager.zzmj;

public final class FdEnumVerifier implements zzmj {
    public static final zzmj INSTANCE = new FdEnumVerifier();

    @Override
    public final boolean zza(int i) {
        return zzfd.zzb(i) != null;
    }
}
