package unnamed;

import com.google.android.gms.internal.contextmanager.zzjd;
import com.google.android.gms.internal.contextmanager.zzmj;

/**
 * Accepts an integer code exactly when zzjd.zzb returns non-null for it; one shared INSTANCE
 * serves every caller.
 */
public final class DetectedTypeFilter implements zzmj {

    public static final zzmj INSTANCE = new DetectedTypeFilter();

    @Override
    public final boolean zza(int i) {
        return zzjd.zzb(i) != null;
    }
}
