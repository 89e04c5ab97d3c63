/*
 * zzmj check that accepts a value exactly when zzjp.zzb returns non-null for it; INSTANCE is a
 * shared, stateless instance.
 */
package unnamed;

import com.google.android.gms.internal.contextmanager.zzjp;
import com.google.android.gms.internal.contextmanager.zzmj;

public final class ValidityChecker implements zzmj
{

    public static final zzmj INSTANCE = new ValidityChecker();

    @Override
    public final boolean zza(int value)
    {
        return zzjp.zzb(value) != null;
    }
}
