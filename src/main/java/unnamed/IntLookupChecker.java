/*
 * A shared zzmj instance whose zza accepts an int exactly when zzjg.zzb returns a non-null result
 * for it.
 */
package unnamed;

import com.google.android.gms.internal.contextmanager.zzjg;
import com.google.android.gms.internal.contextmanager.zzmj;

public final class IntLookupChecker implements zzmj {
    public static final zzmj INSTANCE = new IntLookupChecker();

    @Override
    public final boolean zza(int i) {
        return zzjg.zzb(i) != null;
    }
}
