package unnamed;

import com.google.android.gms.internal.ads.zzaya;
import com.google.android.gms.internal.ads.zziek;

/**
 * Accepts an integer code when zzaya.a returns non-zero for it; one shared INSTANCE serves every
 * caller.
 */
public final class ResultCodeCheck implements zziek {

    public static final zziek INSTANCE = new ResultCodeCheck();

    @Override
    public final boolean zza(int i) {
        return zzaya.a(i) != 0;
    }
}
