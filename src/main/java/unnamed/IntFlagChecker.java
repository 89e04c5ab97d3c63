/*
 * A shared zzmk instance whose zza accepts an int exactly when zzge.a maps it to a nonzero value.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzge;
import com.google.android.gms.internal.measurement.zzmk;

public final class IntFlagChecker implements zzmk {
    public static final zzmk INSTANCE = new IntFlagChecker();

    @Override
    public final boolean zza(int i) {
        return zzge.a(i) != 0;
    }
}
